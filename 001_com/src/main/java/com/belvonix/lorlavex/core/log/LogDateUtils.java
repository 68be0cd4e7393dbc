/*
 * Date helpers for the logger. Two methods format the current time as text, one for log line
 * stamps and one for daily file names. The third counts calendar days between two dates.
 */
package com.belvonix.lorlavex.core.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogDateUtils {

    /**
     * @return Now current timestamp
     */
    public static String nowTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @return Today date
     */
    public static String todayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 传入两个日期，比较得到相隔的天数
     */
    public static int daysBetween(Date date1, Date date2) {

        // Counts calendar days, not 24-hour spans, so the times of day are ignored. The result is
        // negative when date2 falls earlier in the same year.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date2);

        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        // Across years, the result is the full length of each year from the start year up to, but
        // not including, the end year, plus the day-of-year difference. Example: from day 364 of a
        // 365-day year to day 2 of the next year gives 365 + (2 - 364) = 3.
        if(startYear!=endYear){
            int timeDistance = 0 ;
            for(int i = startYear ; i < endYear ; i ++){
                // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400.
                // So 2000 adds 366 days and 1900 adds 365.
                if(i%4==0 && i%100!=0 || i%400==0){
                    timeDistance += 366;
                }else{
                    timeDistance += 365;
                }
            }
            return timeDistance + (endDay-startDay) ;
        }else{
            System.out.println("判断day2 - day1 : " + (endDay-startDay)) ;
            return endDay-startDay ;
        }
    }

}
