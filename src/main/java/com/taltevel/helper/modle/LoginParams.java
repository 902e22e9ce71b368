/*
 * An empty parameter class; the tests even pass null for it to TALTEVELLogin.
 */
package com.taltevel.helper.modle;

public class LoginParams {
}
