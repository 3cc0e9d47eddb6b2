/*
 * One shared instance holds mutable public guide flags, while sceneBType is static and shared by
 * all. getStrategy always returns 0.
 */
package com.dormelin.stepmoney.bean;

/** Guide state of the play scenes; sceneBType records the scene opened last. */
public class PlayGuideStrategyBeanManager {

    private static final PlayGuideStrategyBeanManager INSTANCE = new PlayGuideStrategyBeanManager();

    public static SceneBType sceneBType;

    public boolean guideClosed;
    public boolean showQuizGuide;

    public static PlayGuideStrategyBeanManager getInstance() {
        return INSTANCE;
    }

    public int getStrategy() {
        return 0;
    }

    public enum SceneBType {
        WHEEL, QUIZ, CARD
    }
}
