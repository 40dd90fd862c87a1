/*
 * Checks that the call-back agreement dialog is asked only once, on a bare FragmentActivity that
 * acts as its host. A click on agree reaches the host through UserAgreementListener and dismisses
 * the dialog. After that, showUserAgreementDialog returns false and adds no dialog. Pending
 * fragment transactions are run after each show and click, so lookups by the dialog's tag see the
 * current state.
 */
package com.dorrorel.activity.ui.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.configuration.Configurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A dealer call or price enquiry first asks once for the call-back agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAgreementDialogTest {

    /**
     * The host implements the listener the dialog calls and counts the calls, so the test can
     * require exactly one.
     */
    public static class DealerPage extends FragmentActivity implements UserAgreementListener {
        int agreed;

        @Override
        public void onAgreeClick() {
            agreed++;
        }
    }

    @Test
    public void agreeingHandsOnAndIsNotAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The Configurator is set up with the Robolectric application before any activity is
        // created.
        Configurator.INSTANCE.withApplication(app).configure();
        DealerPage page = Robolectric.setupActivity(DealerPage.class);
        FragmentManager fm = page.getSupportFragmentManager();

        assertTrue(UserAgreementDialogFragmentKt.showUserAgreementDialog(fm));
        // Commits the show's transaction now, so findFragmentByTag finds the dialog and its view
        // exists.
        fm.executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(UserAgreementDialogFragmentKt.USER_AGREEMENT_DIALOG_FRAGMENT_TAG);
        dialog.getView().findViewById(R.id.tv_agree).performClick();
        fm.executePendingTransactions();

        assertEquals(1, page.agreed);
        assertNull(fm.findFragmentByTag(UserAgreementDialogFragmentKt.USER_AGREEMENT_DIALOG_FRAGMENT_TAG));
        // A second request, made after agreeing, returns false; after its transactions are run, no
        // dialog is found under the tag.
        assertFalse(UserAgreementDialogFragmentKt.showUserAgreementDialog(fm));
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag(UserAgreementDialogFragmentKt.USER_AGREEMENT_DIALOG_FRAGMENT_TAG));
    }
}
