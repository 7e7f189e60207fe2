package si.taldetix.kc.knowledge_quiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
