/*
 * Drives PresenterLifecycleDelegate through a view's destroy for a configuration change and its
 * recreation from a saved Bundle, with an ArrayList as the view. LoadPresenter registers
 * restartable 1 over the shared subject ANSWERS, appending the first item to the view, or "error"
 * on failure. The test emits while no view is attached, then checks that the restored delegate
 * hands back the same presenter and delivers the item to the new view once.
 */
package nucleus5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.subjects.PublishSubject;
import nucleus5.factory.PresenterFactory;
import nucleus5.factory.ReflectionPresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.RxPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A presenter outlives its view's recreation, and a restartableFirst answer reaches the new view once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenterRestartTest {

    /**
     * Static so the presenter's observable and the test emit through one subject; a PublishSubject
     * replays nothing, so only items after subscription count.
     */
    static final PublishSubject<String> ANSWERS = PublishSubject.create();

    public static class LoadPresenter extends RxPresenter<List<String>> {
        @Override
        protected void onCreate(Bundle savedState) {
            super.onCreate(savedState);
            // Restartable 1 takes the first item only; onNext adds it to the view list and onError
            // adds "error".
            restartableFirst(1, () -> ANSWERS, List::add, (view, error) -> view.add("error"));
        }
    }

    /**
     * ReflectionPresenterFactory reads this annotation to build a LoadPresenter.
     */
    @RequiresPresenter(LoadPresenter.class)
    static class Screen {
    }

    @SuppressWarnings("unchecked")
    private static PresenterFactory<LoadPresenter> factory() {
        return ReflectionPresenterFactory.fromViewClass(Screen.class);
    }

    @Test
    public void presenterSurvivesRestartAndDeliversOnce() {
        PresenterLifecycleDelegate<LoadPresenter> before =
                new PresenterLifecycleDelegate<>(factory());
        List<String> oldView = new ArrayList<>();
        before.onResume(oldView);
        LoadPresenter presenter = before.getPresenter();
        presenter.start(1);
        // The view is dropped before saving, so the answer emitted next finds no view and is held.
        before.onDropView();
        Bundle saved = before.onSaveInstanceState();
        // With false the presenter is kept, which the later assertSame relies on.
        before.onDestroy(false);

        ANSWERS.onNext("page");

        PresenterLifecycleDelegate<LoadPresenter> after =
                new PresenterLifecycleDelegate<>(factory());
        // Restoring before onResume lets the new delegate return the kept presenter rather than
        // build one.
        after.onRestoreInstanceState(saved);
        List<String> newView = new ArrayList<>();
        after.onResume(newView);
        assertSame(presenter, after.getPresenter());
        assertEquals(Collections.singletonList("page"), newView);

        after.onDropView();
        // Re-attaching must not repeat "page", and "again" is ignored because restartableFirst
        // took only the first item.
        after.onResume(newView);
        ANSWERS.onNext("again");
        assertEquals(Collections.singletonList("page"), newView);
        assertTrue(oldView.isEmpty());
        after.onDestroy(true);
    }
}
