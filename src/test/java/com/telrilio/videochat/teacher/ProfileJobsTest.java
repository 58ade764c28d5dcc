/*
 * Profile editing tests, each run on a teacher registered through the server API with post and
 * newTeacher and then driven through the real screens. Helpers open the profile from Main, run
 * toolbar menu actions, answer confirm dialogs and action sheets by their text, and write small
 * JPEG files. Media answers the app's media-store calls from lists the tests fill, so a test
 * decides which path and duration a content uri yields. After each save, onServer reads the user
 * back so the test checks what was stored, not only what the screen shows.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.Image;
import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.activity.AlbumActivity;
import com.telrilio.videochat.teacher.activity.EditIntroduceActivity;
import com.telrilio.videochat.teacher.activity.EditNameActivity;
import com.telrilio.videochat.teacher.activity.EditProfessionActivity;
import com.telrilio.videochat.teacher.activity.EditSkypeActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.ProfileActivity;

import me.iwf.photopicker.ReadOnlyProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profile jobs run from the screens that open them, each on a newly registered teacher. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Calls Screens.server() once, before any test of the class runs.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** The device's media store: a scanned file gets a content uri; a query answers its path and duration. */
    public static class Media extends ReadOnlyProvider {
        /**
         * An entry's index here is the number at the end of the content uri handed out for it;
         * tests also add entries themselves, including null, and build the matching uri by hand.
         */
        static final List<String> paths = new ArrayList<>();
        /**
         * Durations are keyed by path and held as millisecond strings; a path with no entry
         * answers null.
         */
        static final Map<String, String> durations = new HashMap<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Records the path and answers a uri ending in its index: the first call gives
            // .../file/0, the next .../file/1.
            paths.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (paths.size() - 1)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Reads the index from the uri's last segment; a segment that is not a number throws
            // NumberFormatException.
            String path = paths.get(Integer.parseInt(uri.getLastPathSegment()));
            // Always a one-row cursor with the path under DATA and the duration beside it; the
            // projection, selection and order are not used.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION});
            c.addRow(new Object[]{path, durations.get(path)});
            return c;
        }
    }

    /**
     * form holds name and value pairs, and an odd length throws at form[i + 1]. Only the values
     * are URL-encoded; for example ("uid", "7", "job", "Nurse") gives the body uid=7&job=Nurse.
     */
    static JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Screens.server().baseUrl() + "/" + path).openConnection();
        // setDoOutput makes the request a POST with the form as its body.
        c.setDoOutput(true);
        // The token header is sent only once a token has been saved, so newTeacher's first two
        // calls go without one.
        if (TokenUtil.hasToken()) {
            c.setRequestProperty("token", TokenUtil.getToken());
        }
        // Closing the stream ends the body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream throws IOException on an error status, so a failed call fails
        // the test; a successful body is parsed as one JSON object.
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A teacher registered on the server and logged in, as the register screen leaves one. */
    static User newTeacher() throws Exception {
        // nanoTime keeps each address unique across tests that share one server.
        String email = "t" + System.nanoTime() + "@example.com";
        // The code is requested first so that lastCode(email) has one to give at registration.
        post("common/sendVerifyCode", "type", "1", "email", email);
        User user = new Gson().fromJson(post("user/register", "email", email, "password", "pw1234",
                "code", Screens.server().lastCode(email)).get("data"), User.class);
        // Saving the user and the token makes later screens and post calls act as this teacher.
        UserManager.getInstance().saveUser(user);
        TokenUtil.saveToken(user.token);
        return user;
    }

    /** The user as the server now holds it. */
    static JsonObject onServer(User user) throws Exception {
        // Returns the "data" member of getUserInfo for the user's uid.
        return post("user/getUserInfo", "uid", "" + user.userInfo.uid).getAsJsonObject("data");
    }

    /** Main on the Me tab, then My profile. */
    static ProfileActivity openProfile(MainActivity main) {
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // my_profile is on the Me page that the switch above shows.
        Screens.click(main.findViewById(R.id.my_profile));
        return Screens.next(ProfileActivity.class);
    }

    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.biz_toolbar)).getMenu().performIdentifierAction(id, 0);
        // Idling the main looper lets the item's handlers and any posted work run before callers
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fails if the latest dialog's content differs from the expected text, and only then
        // confirms with the positive button.
        assertEquals(content, dialog.getContentView().getText().toString());
        Screens.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Taps the button of the latest dialog (the action sheet) that shows text. */
    static void sheet(String text) {
        // The button is null when no text in the sheet matches.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        Screens.click(button);
    }

    private static View find(View view, String text) {
        // Depth-first pre-order; matches a TextView, a Button included, only when its whole text
        // equals text, and returns null when none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 × 60 ARGB bitmap compressed as JPEG at quality 90 replaces the file's content.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static <T extends Activity> T edit(ProfileActivity profile, int row, Class<T> editor) {
        // Taps the profile row and returns the editor screen it starts.
        Screens.click(profile.findViewById(row));
        return Screens.next(editor);
    }

    @Test
    public void nameIsSetOnceAndShownOnProfileHomeAndMe() throws Exception {
        User user = newTeacher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileActivity profile = openProfile(main);
        Screens.click(profile.findViewById(R.id.item_name));
        // Tapping the name row first asks for confirmation, and the editor opens only after it.
        confirm(profile.getString(R.string.name_prompt));
        EditNameActivity name = Screens.next(EditNameActivity.class);
        ((TextView) name.findViewById(R.id.firstname_edittext)).setText("Annabelle-Marie");
        ((EditText) name.findViewById(R.id.lastname_edittext)).setText("Leeworth-Smithy");
        // Each part has 15 characters, 31 with the joining space, so the save is refused with the
        // limit toast and the editor stays open.
        menu(name, R.id.menu_editname);
        assertTrue(ShadowToast.showedToast("limit 30 characters"));
        assertFalse(name.isFinishing());

        ((EditText) name.findViewById(R.id.lastname_edittext)).setText("Lee");
        // With "Lee" the full name has 19 characters; it is saved on the server as first name, a
        // space, then last name.
        menu(name, R.id.menu_editname);
        Screens.waitFor(name::isFinishing);
        assertEquals("Annabelle-Marie Lee", onServer(user).getAsJsonObject("userInfo").get("user_name").getAsString());
        assertTrue(Screens.texts(profile).contains("Annabelle-Marie Lee"));
        // Once set, the name row stops being clickable, so the name can be set only once.
        assertFalse(profile.findViewById(R.id.item_name).isClickable());
        // The Me page shows the name, and so does the home page after switching to tab 0.
        assertTrue(Screens.texts(main).contains("Annabelle-Marie Lee"));
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(0);
        assertTrue(Screens.texts(main).contains("Annabelle-Marie Lee"));
    }

    @Test
    public void jobSkypeAndIntroductionCompleteTheProfileAndHomeShowsUnderReview() throws Exception {
        User user = newTeacher();
        // Name and job are set through the API first, so the profession editor opens with "Nurse"
        // and only skype and the introduction are still missing.
        post("user/updateUserInfo", "uid", "" + user.userInfo.uid, "user_name", "Ann Lee", "job", "Nurse");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the profile is incomplete, home asks for it to be completed and the profile shows
        // the uncomplete notice.
        assertTrue(Screens.texts(main).contains(main.getString(R.string.home_complete_profile)));
        ProfileActivity profile = openProfile(main);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.uncomplete_notice).getVisibility());

        EditProfessionActivity job = edit(profile, R.id.item_profession, EditProfessionActivity.class);
        EditText jobText = (EditText) job.findViewById(R.id.profession);
        assertEquals("Nurse", jobText.getText().toString());
        // A value of spaces only is refused with the empty-profession toast.
        jobText.setText("  ");
        menu(job, R.id.menu_editprofession);
        assertTrue(ShadowToast.showedToast(job.getString(R.string.err_none_profession)));
        jobText.setText("English tutor");
        menu(job, R.id.menu_editprofession);
        Screens.waitFor(job::isFinishing);

        EditSkypeActivity skype = edit(profile, R.id.item_skype, EditSkypeActivity.class);
        menu(skype, R.id.menu_editskype);
        assertTrue(ShadowToast.showedToast(skype.getString(R.string.err_none_skype)));
        ((EditText) skype.findViewById(R.id.skype)).setText("ann.lee");
        menu(skype, R.id.menu_editskype);
        Screens.waitFor(skype::isFinishing);
        // With skype saved the notice still shows, because the introduction is missing.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.uncomplete_notice).getVisibility());

        EditIntroduceActivity intro = edit(profile, R.id.introduce_layout, EditIntroduceActivity.class);
        menu(intro, R.id.menu_editintroduce);
        assertTrue(ShadowToast.showedToast(intro.getString(R.string.err_none_introduce_yourself)));
        ((EditText) intro.findViewById(R.id.introduce)).setText("I teach English.");
        // The counter shows 1184 for the 16 characters typed, which is 1200 less the text's
        // length.
        assertEquals("1184", ((TextView) intro.findViewById(R.id.count)).getText().toString());
        menu(intro, R.id.menu_editintroduce);
        Screens.waitFor(intro::isFinishing);

        // All three values reach the server, the profile shows them, and the uncomplete notice is
        // gone.
        JsonObject saved = onServer(user);
        assertEquals("English tutor", saved.getAsJsonObject("userInfo").get("job").getAsString());
        assertEquals("ann.lee", saved.getAsJsonObject("teacher").get("skype").getAsString());
        assertEquals("I teach English.", saved.getAsJsonObject("teacher").get("profile").getAsString());
        List<String> shown = Screens.texts(profile);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("English tutor", "ann.lee", "I teach English.")));
        assertEquals(View.GONE, profile.findViewById(R.id.uncomplete_notice).getVisibility());
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(0);
        // Once the profile is complete, home shows the under-review text.
        Screens.waitFor(() -> Screens.texts(main).contains(main.getString(R.string.home_under_review)));
    }

    @Test
    public void genderAndRegionAreSavedAndRegionOnlyBeforeTheCheck() throws Exception {
        User user = newTeacher();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile.findViewById(R.id.item_gender));
        // Choosing "Male" in the action sheet is shown at once and saved as sex 1.
        sheet("Male");
        Screens.waitFor(() -> "Male".equals(((TextView) profile.findViewById(R.id.gender_hint)).getText().toString()));
        Screens.click(profile.findViewById(R.id.item_area));
        // The region is chosen by position 1 of arr_area in the list dialog.
        String region = profile.getResources().getStringArray(R.array.arr_area)[1];
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Screens.waitFor(() -> region.equals(((TextView) profile.findViewById(R.id.area_hint)).getText().toString()));
        JsonObject saved = onServer(user);
        assertEquals(1, saved.getAsJsonObject("userInfo").get("sex").getAsInt());
        assertEquals(region, saved.getAsJsonObject("teacher").get("region").getAsString());

        // With review status 2 on the server and in the saved user, a new profile screen opens no
        // dialog for the area row.
        Screens.server().setReviewStatus(user.userInfo.uid, 2);
        user.teacher.is_check = 2;
        UserManager.getInstance().saveUser(user);
        ProfileActivity checked = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The reset drops earlier dialogs, so the null below speaks only for this click.
        ShadowDialog.reset();
        Screens.click(checked.findViewById(R.id.item_area));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndShownAndSetForTheIm() throws Exception {
        User user = newTeacher();
        // Registers Media so the profile's media-store calls reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the IM client holds its own user info, which the avatar is later set on.
        Screens.waitFor(() -> JMessageClient.getMyInfo() != null);
        ProfileActivity profile = openProfile(main);
        // Registers an activity for ACTION_IMAGE_CAPTURE so the profile finds a camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Screens.click(profile.findViewById(R.id.item_profile_avatar));
        confirm(profile.getString(R.string.photo_prompt));
        // The first sheet entry is the camera.
        sheet(profile.getResources().getStringArray(R.array.arr_take_photo)[0]);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A JPEG is written to the last path Media was handed, taken as the capture's target; the
        // result then comes back with no data intent.
        jpeg(new File(Media.paths.get(Media.paths.size() - 1)));
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output file gets its own JPEG before the crop result arrives.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // Waits for both the IM avatar and a non-empty small-avatar url; the server's url lies
        // under baseUrl + "/files/" and matches the saved user.
        Screens.waitFor(() -> JMessageClient.getMyInfo().getAvatar() != null
                && !UserManager.getInstance().getUser().avatar.s_url.isEmpty());
        String url = onServer(user).getAsJsonObject("avatar").get("s_url").getAsString();
        assertTrue(url, url.startsWith(Screens.server().baseUrl() + "/files/"));
        assertEquals(url, UserManager.getInstance().getUser().avatar.s_url);
    }

    @Test
    public void avatarFromTheGalleryIsUploadedUncroppedWhenTheCropWritesNothingAndAPickWithoutAPathIsLeft() throws Exception {
        User user = newTeacher();
        Robolectric.setupContentProvider(Media.class, "media");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile.findViewById(R.id.item_profile_avatar));
        confirm(profile.getString(R.string.photo_prompt));
        // The second sheet entry is the gallery.
        sheet(profile.getResources().getStringArray(R.array.arr_take_photo)[1]);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A null path at the picked uri's index makes the profile leave the pick: no crop starts.
        Media.paths.add(null);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/" + (Media.paths.size() - 1))));
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        // A real path starts a crop. The crop's result writes nothing, and the upload uses the
        // picked file, as the url ending in gallery.jpg shows.
        Media.paths.add(jpeg(new File(profile.getCacheDir(), "gallery.jpg")).getPath());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/file/" + (Media.paths.size() - 1))));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        Screens.waitFor(() -> !UserManager.getInstance().getUser().avatar.s_url.isEmpty());
        String url = onServer(user).getAsJsonObject("avatar").get("s_url").getAsString();
        assertTrue(url, url.endsWith("gallery.jpg"));
    }

    @Test
    public void albumAddsPhotosDeletesTheSelectedAndLeavesNoDialogAfterAnEmptyPick() throws Exception {
        User user = newTeacher();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile.findViewById(R.id.add_album));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A new teacher's pick is capped at 9 photos.
        assertEquals(9, pick.getIntExtra("MAX_COUNT", 0));
        // A result with no SELECTED_PHOTOS extra, and one with an empty list, both leave no
        // dialog.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>()));
        assertNull(ShadowDialog.getLatestDialog());

        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(jpeg(new File(profile.getCacheDir(), "p" + i + ".jpg")).getPath());
        }
        // Three photos bring the saved list to 4, so it already held one entry; the profile strip
        // shows only 3, so that first entry is not among them. The dialog opened for the upload is
        // closed by the end.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Screens.waitFor(() -> UserManager.getInstance().getUser().photo.size() == 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.album_layout).getVisibility());
        assertEquals(3, ((RecyclerView) profile.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        Screens.click(profile.findViewById(R.id.album_layout));
        AlbumActivity album = Screens.next(AlbumActivity.class);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.course_list);
        // Grid position 2 previews current_item 1, so photos sit one place after the grid's first
        // tile.
        Screens.click(grid.findViewHolderForAdapterPosition(2).itemView);
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("current_item", -1));
        // After the menu switches to selection, grid positions 1 and 3 select photo 1 and photo 3,
        // leaving photo 2, and the delete button counts 2.
        String kept = UserManager.getInstance().getUser().photo.get(2).url;
        menu(album, R.id.menu_album);
        Screens.click(grid.findViewHolderForAdapterPosition(1).itemView);
        Screens.click(grid.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(Screens.texts(album).contains(album.getString(R.string.album_delete, 2)));
        Screens.click(album.findViewById(R.id.album_delete));
        Screens.waitFor(() -> UserManager.getInstance().getUser().photo.size() == 2);
        assertTrue(ShadowToast.showedToast(album.getString(R.string.str_delete_photo_success)));
        // The server's album then lists 2 entries, with the kept photo second; type 71 and size 35
        // are the values the album query is sent with.
        com.google.gson.JsonArray left = post("user/getAlbum", "uid", "" + user.userInfo.uid, "type", "71", "size", "35")
                .getAsJsonObject("data").getAsJsonArray("lists");
        assertEquals(2, left.size());
        assertEquals(kept, left.get(1).getAsJsonObject().get("url").getAsString());
        // The profile strip goes down to the one remaining photo.
        Screens.waitFor(() -> ((RecyclerView) profile.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFullAlbumShowsItsDialogAndAPickIsCappedByTheRoomLeftOrNineWithoutAList() throws Exception {
        User user = newTeacher();
        // Adds file_id 1 to 30 to the entry already there, 31 in all.
        for (int i = 1; i < 31; i++) {
            user.photo.add(new Gson().fromJson("{file_id:" + i + ",url:'u'}", Image.class));
        }
        UserManager.getInstance().saveUser(user);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile.findViewById(R.id.add_album));
        // add_album then shows album_prompt and starts no pick.
        assertEquals(profile.getString(R.string.album_prompt),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        // Removing indices 30 and 29 leaves 29 entries. The album gets entries 1 to 28, 28 photos,
        // and its first tile asks for 2, so the room counts up to 30.
        user.photo.remove(30);
        user.photo.remove(29);
        UserManager.getInstance().saveUser(user);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putParcelableArrayListExtra(
                "albumData", new ArrayList<>(user.photo.subList(1, user.photo.size())))).setup().get();
        Screens.click(((RecyclerView) album.findViewById(R.id.course_list)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, shadowOf(album).getNextStartedActivityForResult().intent.getIntExtra("MAX_COUNT", 0));

        // With a null photo list the pick is capped at 9.
        user.photo = null;
        UserManager.getInstance().saveUser(user);
        ProfileActivity none = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(none.findViewById(R.id.add_album));
        assertEquals(9, shadowOf(none).getNextStartedActivityForResult().intent.getIntExtra("MAX_COUNT", 0));
    }
}
