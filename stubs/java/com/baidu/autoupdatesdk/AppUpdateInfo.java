// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk): the description of an
// available update. The stand-in update service never has one, so none is ever made.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
