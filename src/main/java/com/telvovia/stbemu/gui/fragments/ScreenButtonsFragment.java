/*
 * Shows an on-screen remote-control panel whose buttons stand in for set-top-box keys.
 * onCreateView inflates the layout, caches the panel views and checks for a navigation bar. It
 * then registers this fragment as the click listener of every button and adjusts padding. onClick
 * turns a click into an Android key code and hands it to the input handler of the topmost web view
 * from WebViewManager. The touch-mode switch is the exception: it asks MainActivity for another
 * view mode instead. The PopupScreen methods let the host toggle the panel's visibility and
 * stacking.
 */
package com.telvovia.stbemu.gui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.interfaces.PopupScreen;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

public class ScreenButtonsFragment extends Fragment implements View.OnClickListener, PopupScreen {

    public static final Logger logger = Logger.forClass(ScreenButtonsFragment.class);
    View rootView;
    FrameLayout screenButtonsLayout;
    ViewGroup buttonsContainer;
    /**
     * Set in onCreateView; updatePadding unboxes it, so calling updatePadding before onCreateView
     * would throw a NullPointerException.
     */
    private Boolean hasSoftKeys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_screen_buttons, container, false);
        screenButtonsLayout = rootView.findViewById(R.id.screen_buttons_layout);
        buttonsContainer = rootView.findViewById(R.id.popup_buttons);
        hasSoftKeys = AndroidUtils.hasNavigationBar(getActivity().getWindowManager());
        // bindButtons and updatePadding read rootView, buttonsContainer and hasSoftKeys, so they
        // can run only after the lookups above.
        bindButtons();
        updatePadding();
        return rootView;
    }

    /**
     * Registers this fragment as the click listener of each listed id. Every id must exist in the
     * inflated layout: findViewById returns null for a missing id, and setOnClickListener would
     * then throw.
     */
    protected void bindButtons() {
        int[] buttons = new int[]{
            R.id.btn_ok,
            R.id.btn_left,
            R.id.btn_right,
            R.id.btn_up,
            R.id.btn_down,
            R.id.btn_channel_plus,
            R.id.btn_channel_minus,
            R.id.btn_PgUp,
            R.id.btn_PgDown,
            R.id.btn_play_pause,
            R.id.btn_backward,
            R.id.btn_forward,
            R.id.btn_back,
            R.id.btn_volume_up,
            R.id.btn_volume_down,
            R.id.btn_red,
            R.id.btn_green,
            R.id.btn_yellow,
            R.id.btn_blue,
            R.id.switch_to_touch
        };
        for(int id : buttons) {
            View button = rootView.findViewById(id);
            button.setOnClickListener(this);
        }
    }

    /**
     * Chooses padding for the buttons container from the navigation-bar flag and the device type.
     * Every branch sets all four sides to zero, so the branch taken only changes what is logged.
     */
    public void updatePadding(){

        if(hasSoftKeys) {
            logger.info("[DETECT] Soft keys detected. Checking for device type.");

            final float scale = getResources().getDisplayMetrics().density;
            // Converts 48 dp to pixels, rounding to nearest. At density 2.0, 48 * 2.0 + 0.5 =
            // 96.5, which truncates to 96. The value is only logged.
            int pixels = (int) (48 * scale + 0.5);
            logger.info(String.format("%sPadding for device %d", "[DETECT] ", pixels));

            // 0 = phone, 1 = tablet, anything else = TV or other device
            switch (AndroidUtils.getDeviceType()) {
                case 0: {

                    logger.info(String.format("%sPhone detected.", "[DETECT] "));
                    buttonsContainer.setPadding(0, 0, 0, 0);
                    break;
                }
                case 1: {
                    logger.info(String.format("%sTablet detected.", "[DETECT] "));
                    buttonsContainer.setPadding(0, 0, 0, 0);
                    break;
                }
                default: {
                    logger.info(String.format("%sTV or something else.", "[DETECT] "));
                    buttonsContainer.setPadding(0, 0, 0, 0);
                    break;
                }
            }
        } else {
            logger.info(String.format("%sDevice doesn't have soft buttons. Switching to full screen mode.", "[DETECT] "));
            buttonsContainer.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // button click handler
    @Override
    public void onClick(View v) {
        // Each id picks one key code and breaks to the single dispatch at the end; buttons that
        // produce no key return early. For example, btn_channel_plus yields KEYCODE_CHANNEL_UP,
        // which is then pressed on the top web view.
        int key;
        switch (v.getId()) {
            case R.id.btn_ok: {
                key = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            }
            case R.id.btn_left: {
                key = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            }
            case R.id.btn_right: {
                key = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            }
            case R.id.btn_down: {
                key = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            }
            case R.id.btn_up: {
                key = KeyEvent.KEYCODE_DPAD_UP;
                break;
            }
            case R.id.btn_PgUp: {
                key = KeyEvent.KEYCODE_PAGE_UP;
                break;
            }
            case R.id.btn_PgDown: {
                key = KeyEvent.KEYCODE_PAGE_DOWN;
                break;
            }
            case R.id.btn_play_pause: {
                key = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                break;
            }
            case R.id.btn_forward: {
                key = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
                break;
            }
            case R.id.btn_backward: {
                key = KeyEvent.KEYCODE_MEDIA_REWIND;
                break;
            }
            case R.id.btn_back: {
                key = KeyEvent.KEYCODE_HOME;
                break;
            }
            case R.id.btn_channel_plus: {
                key = KeyEvent.KEYCODE_CHANNEL_UP;
                break;
            }
            case R.id.btn_channel_minus: {
                key = KeyEvent.KEYCODE_CHANNEL_DOWN;
                break;
            }
            case R.id.btn_volume_up: {
                key = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            }
            case R.id.btn_volume_down: {
                key = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            }
            case R.id.btn_red: {
                key = KeyEvent.KEYCODE_PROG_RED;
                break;
            }
            case R.id.btn_green: {
                key = KeyEvent.KEYCODE_PROG_GREEN;
                break;
            }
            case R.id.btn_yellow: {
                key = KeyEvent.KEYCODE_PROG_YELLOW;
                break;
            }
            case R.id.btn_blue: {
                key = KeyEvent.KEYCODE_PROG_BLUE;
                break;
            }

            // Asks MainActivity for view mode 1 and returns, so no key is pressed;
            // TouchControlFragment's switch requests mode 0 in the other direction.
            case R.id.switch_to_touch:
                ((MainActivity) getActivity()).setViewMode(1, true);
                return;

            // This id is not among those bound in bindButtons; if such a view reaches this
            // handler, it is ignored without sending a key.
            case R.id.btn_switch_to_controls:
                return;

            // An unlisted id is logged and still dispatched as KEYCODE_UNKNOWN rather than
            // dropped.
            default:
                logger.warn("Unknown view (button?) " + v + " onClick() event!");
                key = KeyEvent.KEYCODE_UNKNOWN;
                break;
        }
        // Assumes WebViewManager currently has a top web view with an input handler; this runs on
        // every click that produces a key.
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(key);
    }

    @Override
    public void show() {
        // VISIBLE here pairs with INVISIBLE in hide. INVISIBLE keeps the panel's space in the
        // layout, unlike GONE.
        screenButtonsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        screenButtonsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void raise() {
        logger.verbose("raise()");
        // Moves the panel above its siblings in the parent and then gives it focus, so key
        // navigation lands on it.
        screenButtonsLayout.bringToFront();
        screenButtonsLayout.requestFocus();
    }

    @Override
    public void showButtons() {
        // Only the inner buttons container is made visible; the outer layout keeps whatever
        // visibility show or hide last set.
        buttonsContainer.setVisibility(View.VISIBLE);

    }
}
