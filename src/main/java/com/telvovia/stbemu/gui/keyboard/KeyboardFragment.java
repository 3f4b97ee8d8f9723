/*
 * Hosts the on-screen keyboard web view and acts as its KeyboardInterface. After inflation it
 * registers itself with the web view before initializing it, so the JavaScript bridge created
 * during initialization sends close requests back here. close then hides the root view on the UI
 * thread.
 */
package com.telvovia.stbemu.gui.keyboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

public class KeyboardFragment extends Fragment implements KeyboardInterface {

    private static final Logger logger = Logger.forClass(KeyboardFragment.class);

    KeyboardWebView webView;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        webView = rootView.findViewById(R.id.keyboard_web_view);
        webView.setKeyboardInterface(this);
        webView.initialize();

        return rootView;
    }

    final void hideView() {
        // GONE also removes the keyboard from layout, so it no longer takes up space.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void close() {
        getActivity().runOnUiThread(HideKeyboardTask.create(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
