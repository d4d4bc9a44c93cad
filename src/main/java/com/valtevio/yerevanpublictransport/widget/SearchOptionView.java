/*
 * A compound search panel that inflates three filter buttons and three text fields from a layout,
 * listens to clicks, focus changes and text changes on those children, and forwards each event to
 * one optional OnSearchOptionListener. Clicks and focus changes are routed by the child's view id,
 * while text changes are routed by which field currently holds focus. Callers read the current
 * filters and texts through the getters. reset checks all three filters again and clears every
 * field before notifying onReset.
 */
package com.valtevio.yerevanpublictransport.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valtevio.yerevanpublictransport.R;

public class SearchOptionView extends FrameLayout implements View.OnClickListener, View
        .OnFocusChangeListener, TextWatcher {

    private CheckableImageButton minibusFilterCheckButton;
    private CheckableImageButton busFilterCheckButton;
    private CheckableImageButton trolleybusCheckButton;
    private EditText transportNumberEditText;
    private EditText startStreetEditText;
    private EditText finishStreetEditText;

    /**
     * The single receiver of all callbacks. It may be null, in which case every event is dropped,
     * and setting a new listener replaces the old one.
     */
    private OnSearchOptionListener listener;

    /**
     * Each callback passes this view first. Filter callbacks carry the button's checked state, and
     * text callbacks carry the field's full current text rather than only the edited span.
     */
    public interface OnSearchOptionListener {
        void onMinibusFilterChecked(SearchOptionView view, boolean isChecked);

        void onBusFilterChecked(SearchOptionView view, boolean isChecked);

        void onTrolleybusFilterChecked(SearchOptionView view, boolean isChecked);

        void onTransportNumberClicked(SearchOptionView view);

        void onStartStreetClicked(SearchOptionView view);

        void onFinishStreetClicked(SearchOptionView view);

        void onReset(SearchOptionView view);

        void onTransportNumberFocusChanged(SearchOptionView view, boolean hasFocus);

        void onStartStreetFocusChanged(SearchOptionView view, boolean hasFocus);

        void onFinishStreetFocusChanged(SearchOptionView view, boolean hasFocus);

        void onTransportNumberChanged(SearchOptionView view, String transportNumber);

        void onStartStreetChanged(SearchOptionView view, String startStreet);

        void onFinishStreetChanged(SearchOptionView view, String finishStreet);
    }

    public SearchOptionView(Context context) {
        super(context);
        init();
    }

    public SearchOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this after super. Each id below must exist in the inflated layout,
     * otherwise the field stays null and the setOnClickListener call on it throws.
     */
    private void init() {
        inflate(getContext(), R.layout.view_search_option, this);

        minibusFilterCheckButton = (CheckableImageButton) findViewById(R.id
                .view_search_option_button_minibus);
        busFilterCheckButton = (CheckableImageButton) findViewById(R.id
                .view_search_option_button_bus);
        trolleybusCheckButton = (CheckableImageButton) findViewById(R.id
                .view_search_option_button_trolleybus);
        transportNumberEditText = (EditText) findViewById(R.id
                .view_search_option_edit_text_transport_number);
        startStreetEditText = (EditText) findViewById(R.id
                .view_search_option_edit_text_start_street);
        finishStreetEditText = (EditText) findViewById(R.id
                .view_search_option_edit_text_finish_street);

        // The filter buttons get only click listeners, while the three fields get click, focus and
        // text listeners, all handled by this view.
        minibusFilterCheckButton.setOnClickListener(this);
        busFilterCheckButton.setOnClickListener(this);
        trolleybusCheckButton.setOnClickListener(this);
        transportNumberEditText.setOnClickListener(this);
        startStreetEditText.setOnClickListener(this);
        finishStreetEditText.setOnClickListener(this);

        transportNumberEditText.setOnFocusChangeListener(this);
        startStreetEditText.setOnFocusChangeListener(this);
        finishStreetEditText.setOnFocusChangeListener(this);

        // Because one TextWatcher is shared by all three fields, onTextChanged cannot tell them
        // apart from its arguments and has to use focus instead.
        transportNumberEditText.addTextChangedListener(this);
        startStreetEditText.addTextChangedListener(this);
        finishStreetEditText.addTextChangedListener(this);
    }

    public void setOnSearchOptionListener(OnSearchOptionListener listener) {
        this.listener = listener;
    }

    public String getTransportNumber() {
        Editable number = transportNumberEditText.getText();
        // A null Editable is returned as an empty string, so callers never get null. The two
        // street getters follow the same rule.
        return number != null ? number.toString() : "";
    }

    public String getStartStreet() {
        Editable street = startStreetEditText.getText();
        return street != null ? street.toString() : "";
    }

    public String getFinishStreet() {
        Editable street = finishStreetEditText.getText();
        return street != null ? street.toString() : "";
    }

    public boolean isMinibusChecked() {
        return minibusFilterCheckButton.isChecked();
    }

    public boolean isBusChecked() {
        return busFilterCheckButton.isChecked();
    }

    public boolean isTrolleybusChecked() {
        return trolleybusCheckButton.isChecked();
    }

    /**
     * Clearing the texts runs onTextChanged, so if one of the fields has focus, its change
     * callback fires with an empty string before onReset.
     */
    public void reset() {
        minibusFilterCheckButton.setChecked(true);
        busFilterCheckButton.setChecked(true);
        trolleybusCheckButton.setChecked(true);
        transportNumberEditText.setText("");
        startStreetEditText.setText("");
        finishStreetEditText.setText("");
        if (listener != null) {
            listener.onReset(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the child's id, and a click from any other view is ignored. The checked
        // state sent to the listener is read from the button at the moment this method runs.
        switch (v.getId()) {
            case R.id.view_search_option_button_minibus:
                if (listener != null) {
                    listener.onMinibusFilterChecked(this, minibusFilterCheckButton.isChecked());
                }
                break;
            case R.id.view_search_option_button_bus:
                if (listener != null) {
                    listener.onBusFilterChecked(this, busFilterCheckButton.isChecked());
                }
                break;
            case R.id.view_search_option_button_trolleybus:
                if (listener != null) {
                    listener.onTrolleybusFilterChecked(this, trolleybusCheckButton.isChecked());
                }
                break;
            case R.id.view_search_option_edit_text_transport_number:
                if (listener != null) {
                    listener.onTransportNumberClicked(this);
                }
                break;
            case R.id.view_search_option_edit_text_start_street:
                if (listener != null) {
                    listener.onStartStreetClicked(this);
                }
                break;
            case R.id.view_search_option_edit_text_finish_street:
                if (listener != null) {
                    listener.onFinishStreetClicked(this);
                }
                break;
        }
    }

    /**
     * Applies only to the three text fields; the filter buttons are left unchanged.
     */
    public void setTypeface(Typeface typeface) {
        transportNumberEditText.setTypeface(typeface);
        startStreetEditText.setTypeface(typeface);
        finishStreetEditText.setTypeface(typeface);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both gaining and losing focus are forwarded, so moving from one field to another
        // produces a callback for each of the two fields.
        switch (v.getId()) {
            case R.id.view_search_option_edit_text_transport_number:
                if (listener != null) {
                    listener.onTransportNumberFocusChanged(this, hasFocus);
                }
                break;
            case R.id.view_search_option_edit_text_start_street:
                if (listener != null) {
                    listener.onStartStreetFocusChanged(this, hasFocus);
                }
                break;
            case R.id.view_search_option_edit_text_finish_street:
                if (listener != null) {
                    listener.onFinishStreetFocusChanged(this, hasFocus);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The edited field is not identified from s. A change made by code to a field without focus is
     * reported through the focused field's callback with that field's text, or not reported at all
     * when none of the three fields has focus.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Report the change for whichever field currently has focus
        if (startStreetEditText.hasFocus()) {
            if (listener != null) {
                listener.onStartStreetChanged(this, getStartStreet());
            }
        } else if (finishStreetEditText.hasFocus()) {
            if (listener != null) {
                listener.onFinishStreetChanged(this, getFinishStreet());
            }
        } else if (transportNumberEditText.hasFocus()) {
            if (listener != null) {
                listener.onTransportNumberChanged(this, getTransportNumber());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
