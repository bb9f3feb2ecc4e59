/*
 * Holds an integer counter that starts at zero and is set back to zero by initBackStateTime, while
 * subclasses supply startTime and stopTime.
 */
package selbedor.parent.state;

/**
 * 主要用于处理App 是否在运行的状态
 */
@Deprecated
public abstract class ApplicationIsBackState {
    public int backstateTime=0;

    public void initBackStateTime() {
        backstateTime = 0;
    }

    public abstract void startTime();
    public abstract void stopTime();
    public int getBackStateTime(){
        return backstateTime;
    }
}
