/*
 * Holds a user record whose fields use the server's snake_case keys; Lombok's @Data generates the
 * accessors, such as the getMobile that fills the phone field, plus equals, hashCode and toString.
 */
package com.bridanix.jgswt.nbhq.user;

import com.renrolix.backbone.network.BaseEntity;

import lombok.Data;

/**
 * 用户
 */
@Data
public class User extends BaseEntity {
    private String comefrom;
    private String create_time;
    private String deptno;
    private String deptname;
    private String deviceid;// 设备编号
    private int devicetype;// 设备型号

    private int id;
    private String idcard;
    private String img_file;
    private boolean is_delete;
    private boolean is_locked;
    private String job;
    /**
     * Typed Object, so whatever value is stored here is kept without conversion.
     */
    private Object locked_time;

    private String login_time;
    private String mobile;
    private int mode;// 模式
    private String phone;
    private String pwd;
    private int sort;
    private String token;
    private String token_time;
    private String username;
    private String userno;

}
