/*
 * Holds the server endpoint addresses as constants. Interface fields are implicitly public static
 * final, so any class can read them as IUrl.Url_X or by implementing the interface. The first
 * group covers account actions and the second covers circle (group) management.
 */
package com.ellefen.one_day.http;

public interface IUrl {
    /**
     * Every user endpoint repeats the same host and the api.php/user prefix, so changing the host
     * means editing each line.
     */
    String Url_LogIn = "http://www.api-host.example/api.php/user/login";//登陆
    String Url_Register = "http://www.api-host.example/api.php/user/register";//注册
    String Url_SendMail = "http://www.api-host.example/api.php/user/sendVerify";//发送邮箱验证码
    String Url_ForgetPassword = "http://www.api-host.example/api.php/user/forgetPassword";//忘记密码
    String Url_Imageupload = "http://www.api-host.example/api.php/user/imageupload";//图片上传
    String Url_CheckUpdate = "http://www.api-host.example/api.php/user/checkUpdate";//检查更新
    String Url_PersonData = "http://www.api-host.example/api.php/user/getPersonData";//获取个人信息
    String Url_Logout = "http://www.api-host.example/api.php/user/logout";//退出登录
    String Url_Rule = "http://www.api-host.example/api.php/user/getRule";//社区规则
    String Url_SetPersonData = "http://www.api-host.example/api.php/user/setPersonData";//设置个人信息

    /**
     * Circle endpoints use the api.php/group prefix on the same host.
     */
    String Url_CreateGroup="http://www.api-host.example/api.php/group/createGroup";//创建圈子
    String Url_isDissolution="http://www.api-host.example/api.php/group/isDissolution";//检查圈子是否可以解散
    String Url_MyGroup="http://www.api-host.example/api.php/group/myGroup";//我的群列表
    String Url_SearchGroup="http://www.api-host.example/api.php/group/searchGroup";//圈子搜索
    String Url_GroupMembers="http://www.api-host.example/api.php/group/getGroupMembers";//圈子成员列表
    String Url_AddGroup="http://www.api-host.example/api.php/group/addGroup";//加群
    String Url_ExitGroup="http://www.api-host.example/api.php/group/exitGroup";//退群
    String Url_BanMembers="http://www.api-host.example/api.php/group/banMembers";//禁言
    String Url_GetSensitive="http://www.api-host.example/api.php/group/getSensitive";//群敏感词列表
}
