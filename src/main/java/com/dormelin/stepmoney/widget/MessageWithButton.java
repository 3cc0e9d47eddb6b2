/*
 * Inflates the shared message-and-button layout, fills in its two texts and wires the button's
 * listener. It returns the view for the caller to place.
 */
package com.dormelin.stepmoney.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormelin.stepforward.R;

/** The message_with_button layout that the small dialogs share: a message and one button. */
public class MessageWithButton {

    public static View inflate(LayoutInflater inflater, ViewGroup container, String message, String buttonText,
                               View.OnClickListener listener) {
        // attachToRoot is false, so container only supplies layout parameters and the caller must
        // add the returned view itself.
        View view = inflater.inflate(R.layout.message_with_button, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        Button button = view.findViewById(R.id.message_button);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        return view;
    }
}
