/*
 * A mutable holder for one list entry: a display title, a value string and an integer order. Title
 * and value start empty rather than null, so getters return "" until a setter runs.
 */
package com.jallalor.mds.sdk.dialog;

public class ListItem
{
    protected String value = "";
    protected int order;
    protected String title = "";
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setOrder(int order_)
    {
        this.order = order_;
    }
    
    public int getOrder()
    {
        return this.order;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
}
