/*
 * Drives a BasePresenter whose view is a plain list, with a PublishSubject as the source. Each
 * test calls create, then produce with an id, then start with the same id, and moves takeView and
 * dropView around emissions. The tests show when results and errors reach the view under
 * DELIVER_ONLY_ONCE and under the default strategy.
 */
package com.dorrorel.lib.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class StrategyTest {

    /**
     * The presenter, subject and list are new for each test method.
     */
    private final BasePresenter<List<String>> presenter = new BasePresenter<>();
    private final PublishSubject<String> source = PublishSubject.create();
    private final List<String> view = new ArrayList<>();

    @Test
    public void deliverOnlyOnceHandsTheFirstResultToTheNextViewOnce() {
        presenter.create(null);
        // Registers id 1 with a source factory, a value consumer and an error consumer; start(1)
        // then uses the same id.
        presenter.produce(1, Strategy.DELIVER_ONLY_ONCE, () -> source, (v, s) -> v.add(s), (v, e) -> v.add("error"));
        presenter.start(1);
        source.onNext("first");
        // A value emitted with no view attached is held, not dropped.
        assertTrue(view.isEmpty());

        presenter.takeView(view);
        presenter.dropView();
        // After dropView and takeView the list still holds "first" only once, and the later
        // "second" never arrives, as the final assertion shows.
        presenter.takeView(view);
        source.onNext("second");
        assertEquals(Collections.singletonList("first"), view);
    }

    @Test
    public void deliverOnlyOnceHandsAFailureToTheErrorConsumer() {
        presenter.create(null);
        presenter.takeView(view);
        presenter.produce(1, Strategy.DELIVER_ONLY_ONCE, () -> source, (v, s) -> v.add(s), (v, e) -> v.add(e.getMessage()));
        presenter.start(1);
        // With the view already attached, the error's message reaches the view through the error
        // consumer.
        source.onError(new IllegalStateException("failed"));
        assertEquals(Collections.singletonList("failed"), view);
    }

    @Test
    public void theDefaultStrategyDeliversTheLatestResultAgainToAReturningView() {
        presenter.create(null);
        // No strategy is given and the error consumer is null.
        presenter.produce(2, () -> source, (v, s) -> v.add(s), null);
        presenter.start(2);
        presenter.takeView(view);
        source.onNext("a");
        presenter.dropView();
        presenter.takeView(view);
        source.onNext("b");
        // "a" arrives, is delivered again when the view returns, and then "b" follows.
        assertEquals(Arrays.asList("a", "a", "b"), view);
    }
}
