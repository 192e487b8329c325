/*
 * Generic response envelope holding a code and message string plus a payload of type T. Since T is
 * erased at runtime, a Gson parse given only Common.class cannot build T for data.
 */
package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;

/**
 * 通用对象
 */
public  class Common <T> implements Serializable {

    static {
        ELibrary.getLibrary().i1("NDMw");
    }

	private String code;
	private String msg;
	
    private T data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
    }

    public T getData() {
        return data;
    }

    public void setDatas(T datas) {
    }
    

}
