/*
 * An event naming a kind of login change; Type has one value.
 */
package com.base.libs.task;

public class LoginEvent {
    public enum Type {LOGIN_VALUE}

    public final Type type;

    public LoginEvent(Type type) {
        this.type = type;
    }
}
