package com.example.imlibrary.admin;

/**
 * The signed-in user as the packet builders see it: name and id.
 */
public class PersonInfo {
    public String m_user_name;
    public long m_user_id;

    public PersonInfo(String m_user_name, long m_user_id) {
        this.m_user_name = m_user_name;
        this.m_user_id = m_user_id;
    }

    @Override
    public String toString() {
        return "PersonInfo{" +
                "m_user_name='" + m_user_name + '\'' +
                ", m_user_id=" + m_user_id +
                '}';
    }
}
