package com.zentafen.library.entity;

/**
 * Posted to close screens. With finishAll every screen closes but the one whose simple class
 * name is given; without it only that one closes.
 */
public class ActivityFinish {
    private boolean finishAll;
    private String simpleName;

    public ActivityFinish(boolean finishAll) {
        this(finishAll, null);
    }

    public ActivityFinish(boolean finishAll, String simpleName) {
        this.finishAll = finishAll;
        this.simpleName = simpleName;
    }

    public boolean isFinishAll() {
        return finishAll;
    }

    public String getSimpleName() {
        return simpleName;
    }
}
