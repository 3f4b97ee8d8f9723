/*
 * Provides a touch-gesture control surface whose root view gets its swipe handling from
 * SwipeTouchListener. A single switch button, wired through TouchSwitchClickListener, asks
 * MainActivity for view mode 0 to leave this surface. The PopupScreen methods toggle the
 * visibility and stacking of the touch layout.
 */
package com.telvovia.stbemu.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.gui.SwipeTouchListener;
import com.telvovia.stbemu.interfaces.PopupScreen;
import com.vasilchmax.R;

public class TouchControlFragment extends Fragment implements View.OnClickListener, PopupScreen {
    View rootView;
    ViewGroup touchLayout;
    ImageButton switchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.touch_control_fragment, container, false);
        touchLayout = rootView.findViewById(R.id.touch_control_layout);

        // Gestures are caught on the whole root view, not only on the inner touch layout.
        rootView.setOnTouchListener(new SwipeTouchListener());

        // Init switch button
        switchButton = rootView.findViewById(R.id.switch_to_touch);
        switchButton.setOnClickListener(TouchSwitchClickListener.create(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reached only through TouchSwitchClickListener; ScreenButtonsFragment requests mode 1 for the
     * opposite switch.
     */
    final void onSwitchClicked(View view) {
        ((MainActivity) getActivity()).setViewMode(0, true);
    }

    @Override
    public void show() {
        touchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        touchLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void raise() {
        touchLayout.bringToFront();
        touchLayout.requestFocus();
    }

    @Override
    public void showButtons() {

    }
}
