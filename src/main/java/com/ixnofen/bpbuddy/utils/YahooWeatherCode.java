/*
 * Maps weather condition codes to text through a fixed table of rows, each holding a code string,
 * an English description and a translated description. getCN scans the table in order and returns
 * the translated column for the first row whose code matches exactly.
 */
package com.ixnofen.bpbuddy.utils;

public class YahooWeatherCode {

    /**
     * 48 rows for codes "0" to "47" in order; the descriptions are not unique, and rows 11 and 12,
     * 38 and 39, and 41 and 43 each share the same text.
     */
    public static final String[][] CODES = new String[][] {
        {"0","tornado","龙卷风"},
        {"1","tropical storm","热带风暴"},
        {"2","hurricane","飓风"},
        {"3","severe thunderstorms","强雷暴"},
        {"4","thunderstorms","雷暴"},
        {"5","mixed rain and snow","雨夹雪"},
        {"6","mixed rain and sleet","雨夹雨雪"},
        {"7","mixed snow and sleet","雪夹雨雪"},
        {"8","freezing drizzle","小冻雨"},
        {"9","drizzle","小雨"},
        {"10","freezing rain","冻雨"},
        {"11","showers","阵雨"},
        {"12","showers","阵雨"},
        {"13","snow flurries","飘雪"},
        {"14","light snow showers","小阵雪"},
        {"15","blowing snow","吹雪"},
        {"16","snow","雪"},
        {"17","hail","冰雹"},
        {"18","sleet","雨雪"},
        {"19","dust","粉尘"},
        {"20","foggy","雾"},
        {"21","haze","薄雾"},
        {"22","smoky","大雾"},
        {"23","blustery","大风"},
        {"24","windy","风"},
        {"25","cold","冷"},
        {"26","cloudy","多云"},
        {"27","mostly cloudy (night)","夜间大部多云"},
        {"28","mostly cloudy (day)","白天大部多云"},
        {"29","partly cloudy (night)","夜间局部多云"},
        {"30","partly cloudy (day)","白天局部多云"},
        {"31","clear (night)","夜间晴朗"},
        {"32","sunny","阳光"},
        {"33","fair (night)","夜间晴"},
        {"34","fair (day)","白天晴"},
        {"35","mixed rain and hail","雨夹冰雹"},
        {"36","hot","炎热"},
        {"37","isolated thunderstorms","局部雷暴"},
        {"38","scattered thunderstorms","零星雷暴"},
        {"39","scattered thunderstorms","零星雷暴"},
        {"40","scattered showers","零星阵雨"},
        {"41","heavy snow","大雪"},
        {"42","scattered snow showers","零星阵雪"},
        {"43","heavy snow","大雪"},
        {"44","partly cloudy","局部多云"},
        {"45","thundershowers","雷阵雨"},
        {"46","snow showers","阵雪"},
        {"47","isolated thundershowers","局部雷阵雨"},
    };

    /**
     * Matching is exact string equality, so "32" finds the row for code 32, while " 32", "032" or
     * null match nothing and give null.
     */
    public static String getCN(String code) {

        for(String[] codes : CODES) {
            if(codes[0].equals(code)) {
                return codes[2];
            }
        }
        return null;
    }


}
