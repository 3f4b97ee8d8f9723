/*
 * Handles clicks on the main activity's toolbar menu. onMenuItemClick restarts the popup auto-hide
 * timer, offers the item to the drawer toggle and then to extraListeners in order, and otherwise
 * dispatches on the item id. Emulated remote keys go to the top web view, aspect ratio choices go
 * to the activity, and submenu headers are rebuilt from live data before the click is passed on.
 * Each rebuilt submenu entry gets a small listener class that calls back into a method here, such
 * as switchProfile or selectAudioTrack. Static helpers serve the dialog and track listeners that
 * need no instance.
 */
package com.telvovia.stbemu.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.video.MediaFileMetadata;
import com.telvovia.stbemu.video.TrackInfo;
import com.vasilchmax.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMenuClickListener implements
        Toolbar.OnMenuItemClickListener
{
    private static final Logger LOG = Logger.forClass(MainMenuClickListener.class);
    final MainActivity activity;
    /**
     * Callers may add handlers here. Because they are asked before the switch below, one that
     * returns true for a built-in id overrides that id's default action.
     */
    List<Toolbar.OnMenuItemClickListener> extraListeners = new ArrayList<>();

    public MainMenuClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        LOG.verbose("onMenuItemClick: " + item);
        // Any menu use counts as activity, so the popup buttons' hide countdown starts over before
        // the event is routed.
        PopupButtonsManager.getInstance().restartHideTimer();

        if (activity.getDrawerToggle().onOptionsItemSelected(item)) {
            return true; // Let drawer layout handle the event...
        }

        for (Toolbar.OnMenuItemClickListener listener : extraListeners) {
            if (listener.onMenuItemClick(item)) return true;
        }

        // Starts as handled, so every matched case that breaks reports true. Only the default case
        // clears it, and submenu headers return false directly.
        boolean eventHandled = true;
        switch (item.getItemId()) {
            case R.id.btn_keyboard:
                int keyboardId = AppConfigManager.getInstance().getConfig().getKeyboardType();
                switch (keyboardId) {
                    // Keyboard type 0 shows the system keyboard and 1 the built-in HTML one. Any
                    // other value is only logged.
                    case 0:
                        WebViewManager.getInstance().showKeyboard(false);
                        break;
                    case 1:
                        activity.showSystemKeyboard();
                        break;
                    default:
                        LOG.verbose("Unknown keyboard selected: " + keyboardId);
                }
                break;
            case R.id.preferences:
                AndroidUtils.showSettings();
                break;
            case R.id.btn_reload_portal:
                AndroidUtils.showMainMenu();
                break;
            case R.id.btn_about_app:
                showAboutMenu();
                break;
            case R.id.btn_stb_exit:
                // Remote control buttons are emulated by dispatching a named key code to whichever
                // web view is on top.
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_EXIT");
                break;
            case R.id.btn_stb_service:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_SERVICE");
                break;
            case R.id.btn_stb_info:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_INFO");
                break;
            case R.id.btn_stb_menu:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_MENU");
                break;
            case R.id.btn_stb_setup:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_SETUP");
                break;
            case R.id.btn_stb_app:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_APP");
                break;
            case R.id.btn_stb_aspect_ratio:
                // Ticks the configured aspect ratio in the submenu, then returns false so the
                // click is not consumed and the submenu can open showing the current choice.
                updateAspectRatioMenu();
                return false;
            case R.id.btn_change_aspect_ratio:
                WebViewManager.getInstance().getTopWebView().dispatchKeyCode("BTN_FRAME");
                break;
            case R.id.btn_aspect_ratio_auto:
                // Each fixed-ratio item maps to one VideoModule surface constant.
                // updateAspectRatioMenu uses the same mapping in reverse to tick the current one.
                activity.applyAspectRatio(VideoModule.SURFACE_BEST_FIT, true);
                break;
            case R.id.btn_aspect_ratio_fit_horizontal:
                activity.applyAspectRatio(VideoModule.SURFACE_FIT_HORIZONTAL, true);
                break;
            case R.id.btn_aspect_ratio_fit_vertical:
                activity.applyAspectRatio(VideoModule.SURFACE_FIT_VERTICAL, true);
                break;
            case R.id.btn_aspect_ratio_fill:
                activity.applyAspectRatio(VideoModule.SURFACE_FILL, true);
                break;
            case R.id.btn_aspect_ratio_16_9:
                activity.applyAspectRatio(VideoModule.SURFACE_16_9, true);
                break;
            case R.id.btn_aspect_ratio_4_3:
                activity.applyAspectRatio(VideoModule.SURFACE_4_3, true);
                break;
            case R.id.btn_show_mac_address:
                showMacAddress();
                break;
            case R.id.btn_exit:
                AndroidUtils.exitProcess();
                break;
            case R.id.menu_select_profile:
                // Each submenu header rebuilds its entries from current state every time it is
                // tapped, then returns false so the freshly filled submenu is shown.
                populateProfileMenu();
                return false;
            case R.id.menu_select_video_module:
                populateVideoModuleMenu();
                return false;
            case R.id.menu_select_subtitle:
                populateSubtitleMenu();
                return false;
            case R.id.menu_select_audio_lang:
                populateAudioTrackMenu();
                return false;
            case R.id.btn_profile_info:
                showProfileInfo();
                break;
            case R.id.key_iptv_provider_web_site:
                openProviderWebsite();
                break;
            case R.id.btn_change_portal_url:
                showChangePortalUrl();
                break;
            case R.id.extra_buttons:
                // This is not an error. Returning false allows
                // current listener to continue propagation.
                return false;
            default: eventHandled = false;
        }

        return eventHandled;
    }

    /**
     * Rebuilds the profile submenu from the database each time. Entries share group 100000 and get
     * ids of 100000 plus a 1-based counter, so the third profile is 100003. The entry whose id
     * equals the configured profile id is checked, and the group is made exclusively checkable so
     * only one tick shows.
     */
    public void populateProfileMenu() {
        Menu mainMenu = activity.getToolbarMenu();
        MenuItem profileMenuItem = mainMenu.findItem(R.id.menu_select_profile);
        SubMenu profileSubmenu = profileMenuItem.getSubMenu();

        profileSubmenu.clear();

        // Add profiles names to menu.
        int profileNumber = 1;
        Long activeProfileId = AppConfigManager.getInstance().getConfig().getProfileId();
        List<DBProfile> profiles =  STBEmulator.getDatabase().getProfiles();
        for (DBProfile profile : profiles) {
            MenuItem item = profileSubmenu.add(
                    100000,
                    100000 + profileNumber,
                    0,
                    profile.getName());

            // Compares with equals because the configured id is a boxed Long; a null configured id
            // checks no entry.
            if (profile.getId().equals(activeProfileId)) {
                item.setChecked(true);
            }

            item.setOnMenuItemClickListener(ProfileMenuItemListener.create(this, profile));
            ++profileNumber;
        }

        profileSubmenu.setGroupCheckable(100000, true, true);
    }

    boolean onProfileMenuItem(DBProfile profile, MenuItem menuItem) {
        return switchProfile(menuItem, profile);
    }

    /**
     * Loads the chosen profile into AppConfigManager before telling the activity, so
     * onProfileChanged sees the new profile; the popup buttons are then hidden. Returning false
     * leaves the click unconsumed.
     */
    public boolean switchProfile(MenuItem menuItem, DBProfile profile) {
        AppConfigManager.getInstance().loadProfileById(profile.getId());

        activity.onProfileChanged();

        PopupButtonsManager.getInstance().showPopupButtons(false);
        return false;
    }

    /**
     * Rebuilds the video module submenu from the activity's registry, which maps module key to
     * display name. Entries use group 100001 with ids of 100001 plus a 1-based counter, and the
     * entry whose key equals the configured module key is checked. Entry order follows the map's
     * iteration order.
     */
    public void populateVideoModuleMenu() {
        Menu mainMenu = activity.getToolbarMenu();
        MenuItem vmMenuItem = mainMenu.findItem(R.id.menu_select_video_module);
        SubMenu vmSubmenu = vmMenuItem.getSubMenu();

        vmSubmenu.clear();

        String configVM = AppConfigManager.getInstance().getConfig().getVideoModule();

        int vmId = 1;
        Map<String, String> vmList = activity.getModuleRegistry();
        for (Map.Entry<String, String> vmEntry : vmList.entrySet()) {
            String vmKey = vmEntry.getKey();
            String vmName = vmEntry.getValue();
            MenuItem item = vmSubmenu.add(
                    100001,
                    100001 + vmId,
                    0,
                    vmName);

            if (configVM.equals(vmKey)) {
                item.setChecked(true);
            }

            item.setOnMenuItemClickListener(VideoModuleMenuItemListener.create(this, vmKey));
            ++vmId;
        }

        vmSubmenu.setGroupCheckable(100001, true, true);
    }

    boolean onVideoModuleMenuItem(String vmKey, MenuItem menuItem) {
        return switchVideoModule(menuItem, vmKey);
    }

    /**
     * The new key is saved before the module is swapped, so the choice is stored even though a
     * restart is requested afterwards.
     */
    protected boolean switchVideoModule(MenuItem menuItem, String vmKey) {
        AppConfigManager.getInstance().getConfig().setVideoModule(vmKey);
        AppConfigManager.getInstance().saveConfig();
        LOG.verbose("Setting new config VideoModule: " + vmKey);

        // Playback state and URL must be read from the old module before loadVideoModule replaces
        // it; afterwards getVideoModule returns the new instance.
        VideoModule module = activity.getVideoModule();
        boolean isPlaying = module.isPlaying();
        String vmCurrUrl = module.getVideoUrl();

        activity.loadVideoModule(vmKey);

        VideoModule newModule = activity.getVideoModule();

        // A stream that was playing resumes in the new module from the same URL. Otherwise the URL
        // is only set, together with the profile's udpxy settings.
        if (isPlaying) {
            newModule.Play(new MediaFileMetadata(vmCurrUrl));
        }
        else {
            DBProfile profile =
                    AppConfigManager.getInstance().getProfile();
            Boolean udpxyEnabled;
            String udpxyURL;

            udpxyEnabled = profile.getUdpxyEnabled();
            udpxyURL = profile.getUdpxyUrl();

            newModule.setURL(vmCurrUrl, udpxyEnabled, udpxyURL);
        }

        newModule.changeSurfaceSize();

        // Asks the user to restart. The positive button ends the process through
        // ExitDialogListener, and the negative one just closes the dialog.
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setTitle(activity.getString(R.string.info_title));
        alert.setMessage(activity.getString(R.string.need_restart_app));
        alert.setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.btn_exit),
                ExitDialogListener.getInstance());
        alert.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                activity.getText(R.string.btn_cancel),
                CancelDialogListener.getInstance());
        alert.show();

        PopupButtonsManager.getInstance().showPopupButtons(false);
        return false;
    }

    /**
     * Static so the singleton ExitDialogListener can call it without an instance; the process is
     * ended before the dismiss call.
     */
    static void exitApp(DialogInterface dialog, int chosenButton) {
        AndroidUtils.exitProcess();
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int chosenButton) {
        dialog.dismiss();
    }

    /**
     * Nothing is built when no video module is available. Entries use group 100003 with ids of
     * 100003 plus a 1-based counter, and the track whose pid matches the activity module's current
     * audio pid is checked. Each entry's listener holds the module and its own track.
     */
    protected void populateAudioTrackMenu() {
        VideoModule vm = AndroidUtils.getVideoModule();
        if (vm != null) {
            Menu mainMenu = activity.getToolbarMenu();
            MenuItem languageMenuItem = mainMenu.findItem(R.id.menu_select_audio_lang);
            SubMenu languageSubmenu = languageMenuItem.getSubMenu();
            languageSubmenu.clear();
            List<TrackInfo> audioTracks = vm.getAudioPIDs();
            int currentTrack = activity.getVideoModule().getAudioPID().pid;
            int id = 1;
            for (TrackInfo trackInfo : audioTracks) {
                MenuItem item = languageSubmenu.add(
                        100003,
                        100003 + id, 0,
                        trackInfo.name);

                if (trackInfo.pid == currentTrack) {
                    item.setChecked(true);
                }

                id++;
                item.setOnMenuItemClickListener(AudioTrackMenuListener.create(vm, trackInfo));
            }

            languageSubmenu.setGroupCheckable(100003, true, true);
        }
    }

    /**
     * Switches audio by pid and returns true so the click counts as consumed.
     */
    static boolean selectAudioTrack(VideoModule vm, TrackInfo trackInfo, MenuItem menuItem) {
        vm.setAudioTrack(trackInfo.pid);
        return true;
    }

    /**
     * Follows the audio menu's pattern with group 100002: ids are 100002 plus a 1-based counter,
     * so the first subtitle track gets 100003. The entry whose pid equals the current subtitle pid
     * is checked.
     */
    protected void populateSubtitleMenu() {
        VideoModule vm = AndroidUtils.getVideoModule();
        if (vm != null) {
            Menu mainMenu = activity.getToolbarMenu();
            MenuItem subtitleMenuItem = mainMenu.findItem(R.id.menu_select_subtitle);
            SubMenu subtitleSubmenu = subtitleMenuItem.getSubMenu();
            subtitleSubmenu.clear();
            List<TrackInfo> subtitleTracks = vm.getSubtitlePIDs();
            int currentTrack = activity.getVideoModule().getSubtitlePID().pid;
            int id = 1;
            for (TrackInfo trackInfo : subtitleTracks) {
                MenuItem item = subtitleSubmenu.add(
                        100002,
                        100002 + id, 0,
                        trackInfo.name);

                if (trackInfo.pid == currentTrack) {
                    item.setChecked(true);
                }

                id++;
                item.setOnMenuItemClickListener(SubtitleTrackMenuListener.create(vm, trackInfo));
            }

            subtitleSubmenu.setGroupCheckable(100002, true, true);
        }
    }

    /**
     * Passes the pid to setSpuTrack and returns true to consume the click.
     */
    static boolean selectSubtitleTrack(VideoModule vm, TrackInfo trackInfo, MenuItem menuItem) {
        vm.setSpuTrack(trackInfo.pid);
        return true;
    }

    /**
     * Maps the configured aspect ratio constant back to its menu item id and checks that item; an
     * unknown value returns before the menu is touched.
     */
    protected void updateAspectRatioMenu() {
        int currentAR = AppConfigManager.getInstance().getConfig().getVideoAspectRatio();
        int aspectRatioMenuItem;
        switch (currentAR) {
            case VideoModule.SURFACE_BEST_FIT:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_auto;
                break;
            case VideoModule.SURFACE_FIT_HORIZONTAL:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_fit_horizontal;
                break;
            case VideoModule.SURFACE_FIT_VERTICAL:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_fit_vertical;
                break;
            case VideoModule.SURFACE_FILL:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_fill;
                break;
            case VideoModule.SURFACE_16_9:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_16_9;
                break;
            case VideoModule.SURFACE_4_3:
                aspectRatioMenuItem = R.id.btn_aspect_ratio_4_3;
                break;
            default: return; // Do nothing if invalid aspect ratio is set.
        }

        Menu mainMenu;
        // If the toolbar menu, the aspect ratio item or its submenu is missing, the resulting
        // NullPointerException is logged instead of ending the click.
        try {
            mainMenu = activity.getToolbarMenu();
            MenuItem aspectRatioMenu = mainMenu.findItem(R.id.btn_stb_aspect_ratio);
            aspectRatioMenu.getSubMenu().findItem(aspectRatioMenuItem).setChecked(true);
        } catch (NullPointerException e) {
            LOG.error(String.valueOf(e));
        }
    }

    // Vendor-specific behaviour; only the matching build handles this item.
    void showAboutMenu() {
        // The vendor name is a fixed string, so which case runs is set by the build; only the
        // listed vendor's case shows the MAC address.
        switch ("firstvendor") {
            case "secondvendor":
                showMacAddress();
                break;
            default:
                break;
        }
    }

    void showProfileInfo() {
        // As in showAboutMenu, the fixed vendor string selects the case; only the listed vendor's
        // case opens the activity's profile info.
        switch ("firstvendor") {
            case "fourthvendor":
                activity.showProfileInfo();
                break;
            default:
                break;
        }
    }

    void showMacAddress() {
        // Fills the MAC address message resource through String.format with the current profile's
        // MAC address and shows it under the title.
        AndroidUtils.showCurrentMessage(
                activity.getString(R.string.mac_address_title),
                String.format(activity.getString(R.string.mac_address_message),
                        AppConfigManager.getInstance().getProfile().getMacAddress()));
    }

    void showChangePortalUrl() {
        // For the listed vendor, the dialog is reached by reflection. The class is loaded by name
        // and its no-argument method is invoked with a null receiver, which requires the method to
        // be static. Any lookup or call failure only prints a stack trace.
        switch ("firstvendor") {
            case "thirdvendor":
                try {
                    Class<?> mygicaClass = Class.forName("com.telvovia.mygica.MyGica");
                    Method showChangePortalUrlDlg =
                            mygicaClass.getMethod("showChangePortalUrlDialog");
                    showChangePortalUrlDlg.invoke(null);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            default: break;
        }
    }

    private void openProviderWebsite() {
        // Opens the provider URL from a string resource with ACTION_VIEW, so the system picks the
        // app. startActivity throws if no app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.iptv_provider_web_site_url)));
        activity.startActivity(browserIntent);
    }
}
