/*
 * Mutable hour, minute and second; all three at -1 marks an unset time, the state
 * NotifyTimerThread tests for.
 */
package org.cocos2dx.service;

public final class TimeOfDay
{
    public int hour;
    public int minute;
    public int second;

    TimeOfDay()
    {
        this(-1, -1, -1);
    }
    
    TimeOfDay(int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Both ends are inclusive and nothing wraps past midnight, so start must not be later than
     * end.
     */
    public final boolean isWithin(TimeOfDay start, TimeOfDay end) {
        int now = (this.hour * 60 + this.minute) * 60 + this.second;
        return now >= (start.hour * 60 + start.minute) * 60 + start.second
        	&& now <= (end.hour * 60 + end.minute) * 60 + end.second;
    }
}
