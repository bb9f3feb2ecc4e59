/*
 * Defines integer codes for the filter keys held by SearchAbstractState. Within each group, 0
 * means no restriction (all, or the default order) and the other codes are small consecutive
 * integers. The groups reuse the same numbers, so a code's meaning depends on the key it is stored
 * in: 1 is SEARCH_MUSIC as a class filter but AGE_TYPE_1 as an age filter.
 */
package selbedor.parent.state.config;

/**
 *
 * 检索状态的配置文件，涉及到检索状态配置信息
 * 定义一些常量，以便使程序更清晰
 */
public interface SearchStateConfig {
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_MUSIC = 1;
    public static final int SEARCH_DANCE = 2;
    public static final int SEARCH_SPORT = 3;
    public static final int SEARCH_CHESS = 4;
    public static final int SEARCH_ART = 5;
    public static final int SEARCH_LANGUAGE = 6;
    public static final int SEARCH_CLASSES = 7;
    public static final int SEARCH_SYNTHESIZE = 8;

    public static final int TEACH_ALL = 0;
    public static final int TEACH_TYPE_1 = 1;
    public static final int TEACH_TYPE_2 = 2;
    public static final int TEACH_TYPE_3 = 3;
    public static final int TEACH_TYPE_4 = 4;

    public static final int SORT_ACQUIESCE=0;
    public static final int SORT_TYPE_1 = 1;
    public static final int SORT_TYPE_2 = 2;
    public static final int SORT_TYPE_3 = 3;
    public static final int SORT_TYPE_4 = 4;

    public static final int AGE_ALL = 0;
    public static final int AGE_TYPE_1 = 1;
    public static final int AGE_TYPE_2 = 2;
    public static final int AGE_TYPE_3 = 3;
    public static final int AGE_TYPE_4 = 4;
    public static final int AGE_TYPE_5 = 5;
}
