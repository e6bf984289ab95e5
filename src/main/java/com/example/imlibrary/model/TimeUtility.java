/*
 * Static date helpers built on SimpleDateFormat and Calendar: they parse GMT-style strings, format
 * second-based Unix timestamps (multiplied by 1000 before formatting) and build current-date
 * strings in several layouts. Most methods create a new SimpleDateFormat per call, while toDate
 * uses a ThreadLocal formatter so each thread has its own instance, since SimpleDateFormat is not
 * thread-safe. Apart from getLongByGMT, which reads the zone from the string, formatting uses the
 * device's default time zone and locale.
 */
package com.example.imlibrary.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtility {
    /**
     * Locale.ENGLISH makes the English day and month abbreviations parse whatever the device
     * locale is; input that does not fit the pattern throws ParseException.
     */
    public static long getLongByGMT(String GMT) throws ParseException {
            SimpleDateFormat Gmt = new SimpleDateFormat(
                    "EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            return Gmt.parse(GMT).getTime();
        }

        /**
         * Takes seconds since the epoch and labels by calendar day: both today and the timestamp
         * are formatted as yyyy-MM-dd and parsed back to local midnight, and their difference in
         * seconds picks the label. A gap of 0 or less (today or the future) gives HH:mm:ss, 86400
         * gives "昨天 HH:mm:ss", 172800 gives "前天 HH:mm:ss", and anything older gives MM-dd
         * HH:mm:ss.
         */
        public static String displayTime(long timestamp) {
            SimpleDateFormat mh = new SimpleDateFormat("MM-dd HH:mm:ss");
            SimpleDateFormat hm = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long currentSeconds = System.currentTimeMillis();
            // This UTC-midnight gap is overwritten by the try block below and is only used if that
            // parsing throws.
            currentSeconds = currentSeconds - currentSeconds % (24 * 3600 * 1000);// 当天0点的毫秒数，不包含小时分钟秒
            long timeGap = currentSeconds / 1000 - timestamp;// 与当天0点相差的秒数
            try {
                timeGap = sdf.parse(sdf.format(new Date())).getTime()-sdf.parse(sdf.format(timestamp*1000)).getTime();
                timeGap = timeGap/1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String timeStr = null;
            long millisecond = timestamp * 1000;
            if (timeGap <= 0) {// 今天的信息
                timeStr = hm.format(millisecond);
            } else if (timeGap > 0 && timeGap <= 24 * 3600) {// 昨天的信息
                timeStr = "昨天 " + hm.format(millisecond);
            } else if (timeGap > 24 * 3600 && timeGap <= 48 * 3600) {// 前天的信息
                timeStr = "前天 " + hm.format(millisecond);
            } else {
                timeStr = mh.format(millisecond);
            }
            return timeStr;
        }

    /**
     * Uses the Date(String) constructor, which parses the text itself and throws
     * IllegalArgumentException when it cannot.
     */
    public static String getNormalTime(String value) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(value));
    }

    /**
     * 将字符串转为时间类
     */
    public static Date ConverToDate(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.parse(strDate);
    }

    public static String displayTime1(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long currentSeconds = System.currentTimeMillis();
        currentSeconds = currentSeconds - currentSeconds % (24 * 3600 * 1000);// 当天0点的毫秒数，不包含小时分钟秒
        long timeGap = currentSeconds / 1000 - timestamp;// 与当天0点相差的秒数
        long diff = 0;
        try {
            diff = sdf.parse(sdf.format(currentSeconds)).getTime()-sdf.parse(sdf.format(timestamp*1000)).getTime();
            diff = diff/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeStr = null;
        long millisecond = timestamp * 1000;
        return timeStr;
    }

    /**
     * Seconds are converted to milliseconds before formatting, so passing a millisecond value here
     * gives a date far in the future.
     */
    public static String getDateToString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long millisecond = timestamp * 1000;
        return sdf.format(millisecond);
    }

    public static String getDateToString1(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long millisecond = timestamp * 1000;
        return sdf.format(millisecond);
    }

    /**
     * Components are not zero-padded, so 9 hours and 5 minutes appear as "9:5", and seconds are
     * left out of the result.
     */
    public static String getDate()
    {
        final Calendar c = Calendar.getInstance();
        String year =String.valueOf(c.get(Calendar.YEAR));
        //c.get(Calendar.MONTH)：系统的月份值是从0始的，如果想表示当然的月份必须在其基础上加1
        String month =String.valueOf(c.get(Calendar.MONTH)+1);
        //DAY_OF_MONTH 从1开始，直接使用
        String day =String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        //c.get(Calendar.HOUR_OF_DAY)：系统小时值的获取采用的是24小时制，而不是12小时制
        String hour=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String sec =String.valueOf(c.get(Calendar.SECOND));
        StringBuffer sbBuffer =new StringBuffer();
        /**
         * 填充时间数据
         */
        sbBuffer.append(year + "/" + month + "/" + day+ " " + hour+":" + mins);

        return sbBuffer.toString();
    }


    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式

        return sdf.format(d);
    }

    /**
     * Expects yyyy/MM/dd HH:mm; on a ParseException it returns the current time in milliseconds,
     * because date already holds new Date().
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date();
        try{
            date =(Date) sdf.parseObject(time);
        }catch(ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获取几点几分几秒
     */
    public static String getDateHours()
    {
        final Calendar c = Calendar.getInstance();
        String year =String.valueOf(c.get(Calendar.YEAR));
        //c.get(Calendar.MONTH)：系统的月份值是从0始的，如果想表示当然的月份必须在其基础上加1
        String month =String.valueOf(c.get(Calendar.MONTH)+1);
        String day =String.valueOf(c.get(Calendar.DAY_OF_MONTH)+1);
        //c.get(Calendar.HOUR_OF_DAY)：系统小时值的获取采用的是24小时制，而不是12小时制
        String hour=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String sec =String.valueOf(c.get(Calendar.SECOND));
        StringBuffer sbBuffer =new StringBuffer();
        sbBuffer.append(hour+":" +mins +":"+sec);

        return sbBuffer.toString();
    }
    /**
     * Returns year/month/day without padding, so single-digit months or days differ from
     * getCurrentDate's yyyy/MM/dd output.
     */
    public static String getDateDay()
    {
        final Calendar c = Calendar.getInstance();
        String year =String.valueOf(c.get(Calendar.YEAR));
        //c.get(Calendar.MONTH)：系统的月份值是从0始的，如果想表示当然的月份必须在其基础上加1
        String month =String.valueOf(c.get(Calendar.MONTH)+1);
        //DAY_OF_MONTH 从1开始，直接使用
        String day =String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        //c.get(Calendar.HOUR_OF_DAY)：系统小时值的获取采用的是24小时制，而不是12小时制
        String hour=String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String sec =String.valueOf(c.get(Calendar.SECOND));
        StringBuffer sbBuffer =new StringBuffer();
        sbBuffer.append(year + "/" + month + "/" + day);

        return sbBuffer.toString();
    }

    /**
     * Each thread gets its own formatter from initialValue on first get(), so toDate can be called
     * from several threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd");
        }
    };

    /**
     * 判断给定的日期字符串（yyyy/MM/dd）是否为今天
     */
    public static boolean isToday(String sdate) {
        boolean b = false;
        String currentdate =getCurrentDate();
        if (null !=sdate && sdate.equals(currentdate)){
            b=true;
        }
        return b;
    }


    /**
     * 将字符串转为日期类型，解析失败时返回null
     */
    public static Date toDate(String sdate) {
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }


    public static String getDate1()
    {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式

        return sdf.format(d);
    }
}
