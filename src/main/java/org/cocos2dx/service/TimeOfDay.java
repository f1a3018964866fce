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

    public final boolean isWithin(TimeOfDay start, TimeOfDay end) {
        return this.hour >= start.hour && this.hour <= end.hour
        	&& this.minute >= start.minute && this.minute <= end.minute
        	&& this.second >= start.second && this.second <= end.second;
    }
}
