/*
 * An empty parameter class; TALTEVELInit receives it, but it carries no data.
 */
package com.taltevel.helper.modle;

public class InitParams {
}
