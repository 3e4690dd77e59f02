/*
 * Holds one user's sid, name, age, weight and gender code. Every field is set by the constructor
 * and only read afterwards.
 */
package com.ixnofen.bpbuddy.po;

public class UserItem2 {
    private String sid;
    private String name;
    private int age;
    private double weight;
    private int gender;
    private int _id;

    /**
     * Values meant for gender; the constructor accepts any int.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public UserItem2(int _id, String sid, String name, int age, double weight,
                     int gender) {
        this._id = _id;
        this.sid = sid;
        this.name = name;
        this.age = age;
        this.weight = weight;
        this.gender = gender;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public double getWeight() {
        return weight;
    }

    public int getGender() {
        return gender;
    }
}
