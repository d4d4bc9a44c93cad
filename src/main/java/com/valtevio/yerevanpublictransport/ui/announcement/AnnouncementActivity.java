/*
 * Shows one of two announcements, chosen by an int mode in the launch intent, and records a
 * Settings flag when its close button is pressed. Callers launch it through startForResult with
 * their own request code. It never sets a result itself, so the caller gets the default result
 * when it finishes. The two modes differ only in their strings and in which Settings flag is set.
 */
package com.valtevio.yerevanpublictransport.ui.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;
import com.valtevio.yerevanpublictransport.util.Settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnnouncementActivity extends AppCompatActivity {

    public static final int MAP = 0;
    public static final int INACCURACY = 1;

    /**
     * Source-retained IntDef lets lint check that only MAP or INACCURACY is passed, at no runtime
     * cost.
     */
    @IntDef({MAP, INACCURACY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
    }

    private static final String EXTRA_MODE = "extra_mode";

    private @Mode int mode;

    public static void startForResult(Activity activity, @Mode int mode, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AnnouncementActivity.class)
                .putExtra(EXTRA_MODE, mode), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra and matches no case, so the layout shows without texts set here
        // and the close button has no listener.
        mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        setContentView(R.layout.activity_announcement);
        switch (mode) {
            case MAP :
                ((TextView) findViewById(R.id.activity_announcement__title)).setText(R.string.activity_announcement__title_old_map);
                ((TextView) findViewById(R.id.activity_announcement__message)).setText(R.string.activity_announcement__message_old_map);
                findViewById(R.id.activity_announcement__button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this button sets the flag; leaving any other way, such as with the
                        // back button, does not mark the announcement as displayed.
                        Settings.getInstance().setIsOldMapAnnouncementDisplayed(true);
                        finish();
                    }
                });
                break;
            case INACCURACY :
                ((TextView) findViewById(R.id.activity_announcement__title)).setText(R.string.activity_announcement__title_inaccuracy_reporter);
                ((TextView) findViewById(R.id.activity_announcement__message)).setText(R.string.activity_announcement__message_inaccuracy_reporter);
                findViewById(R.id.activity_announcement__button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the map mode, but it sets the inaccuracy reporter flag
                        // instead.
                        Settings.getInstance().setIsInaccuracyReporterAnnouncementDisplayed(true);
                        finish();
                    }
                });
                break;
        }
    }


}
