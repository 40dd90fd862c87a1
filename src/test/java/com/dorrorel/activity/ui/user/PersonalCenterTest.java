package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.Application;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** G1: the me tab shows the signed-in user's name and what the users they follow published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCenterTest {

    @After
    public void signOut() {
        MeTestSupport.signOut();
    }

    @Test
    public void showsTheUserAndTheFriendsUpdates() {
        Application app = MeTestSupport.signIn("7", "driver");
        Store store = MeTestSupport.backend().store();
        store.put("follows", "[{\"uid\":\"7\",\"fuid\":\"8\"}]");
        store.put("updates", "[{\"uid\":\"8\",\"name\":\"racer\",\"content\":\"New exhaust fitted\",\"time\":5,\"type\":1,\"id\":\"31\"}]");

        FragmentContainerActivity.open(MeTestSupport.helper(app), PersonalCenterFragment.class.getName(), null, 0);
        Activity page = MeTestSupport.next(app);

        MeTestSupport.waitFor(() -> MeTestSupport.shows(page.getWindow().getDecorView(), "driver")
                && MeTestSupport.shows(page.getWindow().getDecorView(), "New exhaust fitted"));
    }
}
