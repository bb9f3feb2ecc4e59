/*
 * Keeps four integer filter keys for a detailed search (class, age, teaching and sort), each
 * starting at 0, the "all" or default code in SearchStateConfig. The setters change one key, or
 * the last three together, and setFilter chooses which key to change from a numeric type code.
 * Subclasses define what the search button and the value lookup do with these keys.
 */
package selbedor.parent.state;

import selbedor.parent.state.config.SearchStateConfig;

/**
 * 按照详细搜索功能设计
 * 1.1按班级搜索，默认为全部，分为其他项，共有这几种状态
 * 1.2年龄筛选也有默认其它全部状态
 * 1.3教学筛选默认其他全部状态
 * 1.4综合排列的状态 默认其它状态
 */
public abstract class SearchAbstractState implements SearchStateConfig{
    //所有选择条件的对应的key值
    protected int mClassState=0;
    protected int mAgeState=0;
    protected int mTeachState=0;
    protected int mSortState=0;

    //手动设置状态
    public void setClassFilter(int state) {
        mClassState=state;
    }
    /**
     * The class key is left unchanged, and the parameters come in the order age, teach, sort.
     */
    public void setFilterAllValue(int ageState,int teachState,int sortState){
        mAgeState=ageState;
        mSortState=sortState;
        mTeachState=teachState;
    }
    public void setAgeFilterValue(int ageState){
        mAgeState=ageState;
    }
    public void setTeachFilterValue(int teachState){
        mTeachState=teachState;
    }
    public void setSortFilterValue(int sortState){
        mSortState=sortState;
    }
    //filterType：0 班级，1 年龄，2 教学，3 排序
    public void setFilter(int filterType,int stateType){
        switch (filterType){
            case 0:
                setClassFilter(stateType);
                break;
            case 1:
                setAgeFilterValue(stateType);
                break;
            case 2:
                setTeachFilterValue(stateType);
                break;
            case 3:
                setSortFilterValue(stateType);
                break;
        }

    }
    //点击了搜索按钮
    protected abstract void clickSearchBT();
    //点击了按键检索
    protected abstract void clickSearchValue();
    public int getmClassState() {
        return mClassState;
    }
    public int getmAgeState() {
        return mAgeState;
    }
    public int getmTeachState() {
        return mTeachState;
    }
    public int getmSortState() {
        return mSortState;
    }
}
