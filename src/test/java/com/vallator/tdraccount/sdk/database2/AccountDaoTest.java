/*
 * Exercises the four DAO singletons of the account database under Robolectric's application: the
 * current login user, users, devices and device links. Each test saves records, updates chosen
 * columns through ContentValues or a whole object, reads them back and deletes them, ending with
 * its table empty. A lookup of a missing record returns null, and an empty name passed as a key
 * makes update or delete return false.
 */
package com.vallator.tdraccount.sdk.database2;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.vallator.tdraccount.sdk.entity.CurrentLoginUser;
import com.vallator.tdraccount.sdk.entity.DeviceInfo;
import com.vallator.tdraccount.sdk.entity.DeviceLinkUser;
import com.vallator.tdraccount.sdk.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The account database UC_DVR, reached directly since no account provider is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void currentUserIsSavedUpdatedAndDeleted() {
        CurrentUserDao dao = CurrentUserDao.getInstance();
        // Starts empty, so the lookup returns null rather than throwing.
        assertNull(dao.getCurrentUser(ctx));
        CurrentLoginUser user = new CurrentLoginUser();
        user.userId = "7";
        user.username = "ann";
        user.token = "t1";
        user.expiresIn = 60;
        assertTrue(dao.saveUser(user, ctx));
        ContentValues v = new ContentValues();
        v.put("token", "t2");
        // Only the token column changes; the read below shows username and expiresIn kept from the
        // saved row.
        assertTrue(dao.updateByUserId(v, ctx, "7"));
        CurrentLoginUser read = dao.getCurrentUser(ctx);
        assertEquals("ann", read.username);
        assertEquals("t2", read.token);
        assertEquals(60, read.expiresIn);
        // An empty user name is refused with false.
        assertFalse(dao.updateByUsername("", v, ctx));
        assertTrue(dao.deleteUser("ann", ctx));
        assertNull(dao.getCurrentUser(ctx));
    }

    @Test
    public void userIsFoundByNameAndIdAndUpdated() {
        UserDao dao = UserDao.getInstance();
        User user = new User();
        user.userId = "7";
        user.username = "ann";
        user.level = 3;
        user.birthday = "2000-01-01";
        assertTrue(dao.saveUser(user, ctx));
        assertEquals("2000-01-01", dao.getUserByName("ann", ctx).birthday);
        user.level = 4;
        // The changed level is written back to the same row; the count of 1 below shows no second
        // row was added.
        assertTrue(dao.updateUser(user, ctx));
        assertEquals(4, dao.getUserById(ctx, "7").level);
        assertEquals(1, dao.getAllUsers(ctx).size());
        // A name never saved gives null.
        assertNull(dao.getUserByName("bob", ctx));
        assertTrue(dao.deleteUser("ann", ctx));
        assertTrue(dao.getAllUsers(ctx).isEmpty());
    }

    @Test
    public void deviceIsSavedUpdatedAndDeleted() {
        DeviceInfoDao dao = DeviceInfoDao.getInstance();
        DeviceInfo device = new DeviceInfo();
        device.deviceId = "d1";
        // The number exceeds the int range, so reading it back checks that the column keeps a full
        // long.
        device.number = 12345678901L;
        device.createtime = 5;
        assertTrue(dao.saveDevice(device, ctx));
        ContentValues v = new ContentValues();
        v.put("model", "M2");
        // Only model is set; the read below still finds the saved number.
        assertTrue(dao.updateDevice("d1", v, ctx));
        DeviceInfo read = dao.getDevice("d1", ctx);
        assertEquals(12345678901L, read.number);
        assertEquals("M2", read.model);
        assertNull(dao.getDevice("d2", ctx));
        assertTrue(dao.deleteDevice("d1", ctx));
        assertNull(dao.getDevice("d1", ctx));
    }

    /**
     * Builds an active link of a user name to a device id.
     */
    private static DeviceLinkUser link(String name, String device) {
        DeviceLinkUser u = new DeviceLinkUser();
        u.username = name;
        u.device_id = device;
        u.active = 1;
        return u;
    }

    @Test
    public void deviceLinksAreListedByDeviceUpdatedAndDeleted() {
        DeviceLinkUserDao dao = DeviceLinkUserDao.getInstance();
        assertNull(dao.findUser(ctx));
        assertTrue(dao.insertUser(link("ann", "d1"), ctx));
        // insertUsers stores a list in one call; ann and bob share d1 and cy is on d2.
        assertTrue(dao.insertUsers(Arrays.asList(link("bob", "d1"), link("cy", "d2")), ctx));
        // Only links for the device asked for are returned: the two on d1.
        assertEquals(2, dao.queryUsersByDevice("d1", ctx).size());
        ContentValues v = new ContentValues();
        v.put("active", 0);
        assertTrue(dao.updateUser("cy", "d2", v, ctx));
        // The update found cy on d2 and set active to 0.
        assertEquals(0, dao.queryUsersByDevice("d2", ctx).get(0).active);
        // An empty user name is refused even with an existing device id.
        assertFalse(dao.deleteUser("", "d1", ctx));
        assertTrue(dao.deleteUser("ann", "d1", ctx));
        // With ann deleted, bob is the only link left on d1.
        assertEquals("bob", dao.queryUsersByDevice("d1", ctx).get(0).username);
        assertTrue(dao.clearUsers(ctx));
        // After clearUsers, findUser returns null as it did on the empty table.
        assertNull(dao.findUser(ctx));
    }
}
