/*
 * HookService.INSTANCE is one shared registry in which hooks are stored under a string key or a
 * class key and looked up with get. The tests register anonymous hooks, look them up and call
 * onHook to see which hook runs. tearDown unregisters both keys used here, because the registry
 * outlives each test.
 */
package com.dorrorel.basic.hooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

import kotlin.Unit;

public class HookServiceTest {

    @After
    public void tearDown() {
        HookService.INSTANCE.unregister("hook_uid_long");
        HookService.INSTANCE.unregister(HookServiceTest.class);
    }

    @Test
    public void dispatchesToTheHookRegisteredUnderTheKey() {
        HookService.INSTANCE.register("hook_uid_long", new IHook<Long, Object>() {
            @Override
            public Long onHook(Object data) {
                return 42L;
            }
        });
        assertEquals(42L, HookService.INSTANCE.get("hook_uid_long").onHook(null));
        // A key that was never registered gives null instead of a hook.
        assertNull(HookService.INSTANCE.get("hook_login"));
    }

    @Test
    public void classKeysAndReplacement() {
        // An array holds the counts, because the anonymous hooks can change its elements but
        // cannot reassign a captured local.
        final int[] calls = new int[2];
        IRecyclerViewLoadMoreHook first = new IRecyclerViewLoadMoreHook() {
            @Override
            public Unit onHook(Object data) {
                calls[0]++;
                return Unit.INSTANCE;
            }
        };
        IRecyclerViewLoadMoreHook second = new IRecyclerViewLoadMoreHook() {
            @Override
            public Unit onHook(Object data) {
                calls[1]++;
                return Unit.INSTANCE;
            }
        };
        HookService.INSTANCE.register(HookServiceTest.class, first);
        // A second registration under the same class key replaces the first, so the lookup returns
        // second and only calls[1] goes up.
        HookService.INSTANCE.register(HookServiceTest.class, second);
        IHook<Object, Object> hook = HookService.INSTANCE.get(HookServiceTest.class);
        assertSame(second, hook);
        hook.onHook(null);
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }
}
