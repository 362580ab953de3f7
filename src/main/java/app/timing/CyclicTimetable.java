package app.timing;

import timeline.Table;

public class CyclicTimetable implements Timetable {
    private final Table table;
    private long cachedTotal = -1L;

    public CyclicTimetable(Table table) { this.table = table; }

    @Override
    public long nextBoundary(long time) {
        // A zero total would make the division and modulo below fail, so a table with no duration
        // has no boundary.
        if (getTotalDuration() == 0) {
            return -1;
        } // is just empty

        // exit early if outside of the defined cycles
        if (!loopsForever() && (time / getTotalDuration()) >= table.cycleCount()) {
            return -1;
        }

        long timeInCycle = time % getTotalDuration();

        long acc = 0;
        int count = table.count();
        // Stops at the first cumulative end past timeInCycle; with durations 30,70 and time 20,
        // acc becomes 30 and the boundary is 10 ahead.
        for (int i = 0; i < count && acc <= timeInCycle; i++) {
            acc += table.getAt(i);
        } // count relative acc time

        return time + (acc - timeInCycle);
    }

    @Override
    public int indexOf(long time, long delta) {
        if (getTotalDuration() == 0) {
            return -1;
        }

        // exit early if outside of the defined cycles
        if (!loopsForever() && (time / getTotalDuration()) >= table.cycleCount()) {
            return -1;
        }
        // As in nextBoundary, a zero total is handled by the guard above before the modulo.
        return findIndex(time % getTotalDuration());
    }

    public long getTotalDuration() {
        // Computed once; later table changes are not seen. A real total of -1 would be recomputed
        // every call.
        if (cachedTotal != -1) {
            return cachedTotal;
        }
        cachedTotal = 0;
        int count = table.count();
        for (int i = 0; i < count; i++) {
            cachedTotal += table.getAt(i);
        }
        return cachedTotal;
    }
    //此处的区间是左闭右开区间,因为下边的查找方式是循环累计时间和紧接着索引处的时间长度相加
    //直到 遇到大于 timeInMillis 的情况
    //eg. 时长值为 30,70  timeInMillis 为20,那么显然index应该为0
    //   当时间为 30 ~ 99 的时候, 因为 30<=x<100 的时候,必然有 x < 30+70
    //   显然当上述条件满足后,index肯定为1,否则为0
    int findIndex(long timeInMillis) {
        int i = 0;
        long acc = 0;
        // No bound on i: the argument must be below the total duration, which holds for callers
        // passing time modulo the total.
        for (; ; ) {
            acc += table.getAt(i++);
            if (timeInMillis < acc) {
                return i - 1;
            }
        }
    }

    public boolean loopsForever() { return table.cycleCount() == 0; }
}
