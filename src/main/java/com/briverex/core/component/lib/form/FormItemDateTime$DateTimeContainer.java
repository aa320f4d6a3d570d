/*
 * Holds a date and time as separate public long fields for serialization.
 */
package com.briverex.core.component.lib.form;

import java.io.Serializable;

public class FormItemDateTime$DateTimeContainer implements Serializable{

    public long day;
    public long hour;
    public long minute;
    public long month;
    public long year;
}
