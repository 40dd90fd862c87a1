/*
 * Defines event objects that carry a name, plus two subclasses that add nothing but their type, so
 * a receiver can tell them apart by class. StartUpFromWebEvent does not extend the base and
 * carries a params string instead of a name.
 */
package com.dorrorel.activity.ui.navigation.Event;

public class NavigationJumpEvent {
    protected String name;

    public NavigationJumpEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class XbbJumpEvent extends NavigationJumpEvent {

        public XbbJumpEvent(String name) {
            super(name);
        }
    }

    public static class ArticlesJumpEvent extends NavigationJumpEvent {

        public ArticlesJumpEvent(String name) {
            super(name);
        }
    }

    public static class StartUpFromWebEvent {
        private String params;

        public StartUpFromWebEvent(String params) {
            this.params = params;
        }

        public String getParams() {
            return params;
        }
    }
}
