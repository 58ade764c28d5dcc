/*
 * Checks that the pojo classes come back unchanged after an Android Parcel round trip. Each test
 * builds an object graph and passes it through roundTrip, which packs it into a Bundle, writes
 * that Bundle to a Parcel and reads it back. The tests then compare fields one by one. They cover
 * nested objects, lists of parcelables, long and float fields, and sections left null, so any
 * class whose write order and read order drift apart fails here.
 */
package com.telrilio.biz.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** What an Intent or Bundle carries comes back whole, nested parts and nulls included. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Going through a Bundle, not writing the value straight to the Parcel, means the class is
     * stored by name and found again through a class loader, just as when it rides in an Intent
     * extra.
     */
    private static <T extends Parcelable> T roundTrip(T value) {
        Bundle out = new Bundle();
        out.putParcelable("v", value);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(out);
            // Rewinds the Parcel to its start; without this, readBundle would begin at the end of
            // the written data.
            parcel.setDataPosition(0);
            // The test's class loader is passed so the Bundle can find the pojo classes when it
            // unparcels "v".
            Bundle in = parcel.readBundle(ParcelTest.class.getClassLoader());
            return in.getParcelable("v");
        } finally {
            // Parcels come from a pool; the finally block returns this one even when a read
            // throws.
            parcel.recycle();
        }
    }

    @Test
    public void userKeepsItsNestedParts() {
        User user = new User();
        user.userInfo = new UserInfo();
        user.userInfo.uid = 42;
        user.userInfo.user_name = "Ann Lee";
        user.userInfo.sex = 2;
        user.teacher = new Teacher();
        user.teacher.is_check = Teacher.CHECK_MODIFY;
        // 5,000,000,000 is above Integer.MAX_VALUE, so a field written or read as an int would
        // come back truncated and fail the call_time check.
        user.teacher.call_time = 5_000_000_000L;
        // 4.5 and 12.5 are exact in binary floating point, which is why the float checks use a
        // delta of zero.
        user.teacher.evaluation_total = 4.5f;
        user.teacher.evaluate = "done";
        user.avatar = new Avatar();
        user.avatar.s_url = "http://127.0.0.1/a.png";
        user.remark = new Remark();
        user.remark.remark_name = "Annie";
        user.video = new Video();
        user.video.url = "http://127.0.0.1/v.mp4";
        user.credits = new Credits();
        user.credits.credits = 12.5f;
        user.photo = new ArrayList<>();
        // Two images, so the check on index 1 catches a list that is cut short or read back in the
        // wrong order.
        for (int id = 1; id <= 2; id++) {
            Image image = new Image();
            image.file_id = id;
            image.s_url = "s" + id;
            user.photo.add(image);
        }
        user.token = "tk";

        User back = roundTrip(user);

        assertEquals(42, back.userInfo.uid);
        assertEquals("Ann Lee", back.userInfo.user_name);
        assertEquals(2, back.userInfo.sex);
        assertEquals(true, back.teacher.isCheckModify());
        assertEquals(5_000_000_000L, back.teacher.call_time);
        assertEquals(4.5f, back.teacher.evaluation_total, 0f);
        assertEquals("done", back.teacher.evaluate);
        assertEquals("http://127.0.0.1/a.png", back.avatar.s_url);
        assertEquals("Annie", back.remark.remark_name);
        // description was never set, so this checks that an unset string comes back null rather
        // than empty.
        assertNull(back.remark.description);
        assertEquals("http://127.0.0.1/v.mp4", back.video.url);
        assertEquals(12.5f, back.credits.credits, 0f);
        assertEquals(2, back.photo.size());
        assertEquals(2, back.photo.get(1).file_id);
        assertEquals("s2", back.photo.get(1).s_url);
        assertEquals("tk", back.token);
    }

    @Test
    public void absentPartsStayAbsent() {
        // Only userInfo is filled, and orderInfo on the Order is left unset, so every other
        // section must survive as null.
        User user = new User();
        user.userInfo = new UserInfo();
        user.userInfo.uid = 3;
        Order order = new Order();
        order.user = user;

        Order back = roundTrip(order);

        assertNull(back.orderInfo);
        assertEquals(3, back.user.userInfo.uid);
        assertNull(back.user.teacher);
        assertNull(back.user.remark);
        assertNull(back.user.photo);
        assertNull(back.user.token);
    }

    @Test
    public void courseMenuKeepsItsTree() {
        // The tree nests a menu in a menu, holds a level list, and holds a course whose own
        // CourseMenu list points at the same child, so parcelling must recurse through several
        // types.
        CourseMenu menu = new CourseMenu();
        menu.id = 11;
        menu.pid = 2;
        menu.en_title = "Levels";
        Level level = new Level();
        level.levelId = 5;
        level.levelTitle = "A1";
        level.courseNum = 9;
        menu.sublevel = new ArrayList<>();
        menu.sublevel.add(level);
        CourseMenu child = new CourseMenu();
        child.id = 12;
        child.en_title = "Child";
        menu.submenu = new ArrayList<>();
        menu.submenu.add(child);
        Course course = new Course();
        course.courseInfo = new CourseInfo();
        course.courseInfo.id = 77;
        course.courseInfo.title = "Greetings";
        course.courseInfo.content = "Hello";
        course.CourseMenu = new ArrayList<>();
        course.CourseMenu.add(child);
        course.ppt = new ArrayList<>();
        // A Page with no fields set; only the list size is checked afterwards.
        course.ppt.add(new Page());
        menu.subcourse = new ArrayList<>();
        menu.subcourse.add(course);

        CourseMenu back = roundTrip(menu);

        assertEquals(11, back.id);
        assertEquals(2, back.pid);
        assertEquals("Levels", back.en_title);
        assertEquals(5, back.sublevel.get(0).levelId);
        assertEquals("A1", back.sublevel.get(0).levelTitle);
        assertEquals(9, back.sublevel.get(0).courseNum);
        assertEquals("Child", back.submenu.get(0).en_title);
        // The child never had submenu set, so null must also survive one level down.
        assertNull(back.submenu.get(0).submenu);
        Course c = back.subcourse.get(0);
        assertEquals(77, c.courseInfo.id);
        assertEquals("Greetings", c.courseInfo.title);
        assertEquals("Hello", c.courseInfo.content);
        assertEquals(12, c.CourseMenu.get(0).id);
        assertEquals(1, c.ppt.size());
    }
}
