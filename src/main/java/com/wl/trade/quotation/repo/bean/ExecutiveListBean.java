/*
 * A two-level holder: list wraps ListBean rows, each holding one executive's table columns as
 * text. All of it is filled through no-argument constructors and setters, so any column left unset
 * stays null and the reader decides what to show for it.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * A company's executives.
 */
public class ExecutiveListBean {

    /**
     * Null until set; row order is kept as received.
     */
    private List<ListBean> list;

    public ExecutiveListBean() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One executive as the executives table shows it.
     */
    public static class ListBean {

        private String name;
        private String position;
        /**
         * Text, so nothing here parses the amount.
         */
        private String salary;
        private String serviceDate;
        private String education;
        /**
         * Text rather than an int, so a missing age reads null instead of 0.
         */
        private String age;
        /**
         * Display text, not a code.
         */
        private String gender;
        /**
         * When the row was last updated, as text like every column.
         */
        private String updated;

        public ListBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }
    }
}
