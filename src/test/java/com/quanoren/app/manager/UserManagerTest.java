/*
 * Drives the UserManager singleton through save and logout and checks three things: its in-memory
 * login state, the user text read back from SharedPreferences, and the LoginEvents posted on the
 * default EventBus. The test subscribes itself to that bus and records every event in a list.
 * setUp logs out before registering, so each test starts signed out and the reset's own event is
 * never recorded.
 */
package com.quanoren.app.manager;

import android.content.Context;

import com.quanoren.app.Constants;
import com.quanoren.app.UP72Application;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login state kept by UserManager: save, token, persistence and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserManagerTest {

    /**
     * JUnit 4 builds a new instance for each test, so this list starts empty every time.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Logout comes before register. Swapped, every test would record an extra logged-out
        // event, and the size checks below would fail.
        UserManager.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared, so a test instance left registered would go on receiving
        // later tests' events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Constants.USERDATA names both the preferences file and the key, and the read gives null when
     * nothing is stored.
     */
    private static String storedUser() {
        return UP72Application.getInstance().getSharedPreferences(Constants.USERDATA, Context.MODE_PRIVATE)
                .getString(Constants.USERDATA, null);
    }

    @Test
    public void saveLogsInAndKeepsTheToken() {
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserModel());

        UserModel model = new UserModel();
        model.setAccess_token("token-1");
        UserManager.getInstance().save(model, false);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("token-1", UserManager.getInstance().getUserModel().getAccess_token());
        // This checks only that the token reached storage, not the exact stored format.
        assertTrue(storedUser().contains("token-1"));
        // With notify false, save posts no LoginEvent.
        assertTrue(events.isEmpty());
    }

    @Test
    public void saveWithNotifyPostsLogin() {
        UserManager.getInstance().save(new UserModel(), true);

        assertEquals(1, events.size());
        assertTrue(events.get(0).isLogin);
    }

    @Test
    public void logoutForgetsTheUserAndPostsLoggedOut() {
        UserModel model = new UserModel();
        model.setAccess_token("token-2");
        UserManager.getInstance().save(model, false);

        UserManager.getInstance().logout();

        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUserModel());
        // Logout removes the stored entry rather than blanking it.
        assertNull(storedUser());
        assertEquals(1, events.size());
        assertFalse(events.get(0).isLogin);
    }
}
