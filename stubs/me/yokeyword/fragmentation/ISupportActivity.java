// Stand-in for Fragmentation's ISupportActivity: an activity that hands back presses to its fragments first.
package me.yokeyword.fragmentation;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    void onBackPressedSupport();
}
