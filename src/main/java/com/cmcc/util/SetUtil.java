/*
 * Static helpers for the app's self-update flow: reading the installed version, downloading an
 * update APK under a fixed file name, and handing an APK to the system package installer.
 * downLoadApk passes APK_FILE_NAME to HttpUtil, and installNewVersion later opens that same name
 * under external storage plus APP_PATH, so it relies on the file being at that path. After
 * launching the installer, installNewVersion stops the app's services and exits the application.
 * The public static timestamp fields are mutable state shared across the program, and nothing here
 * writes them.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;

import com.cmcc.SysApplication;
import com.cmcc.auto.updateapp.AppDownLoadStateListener;
import com.cmcc.auto.updateapp.AppUpdateInfo;

import java.io.File;

public class SetUtil {
    /**
     * These fields have no initializer, so they read 0 until some other code assigns them.
     */
    public static long sms_accept_time;
    public static long sms_reset_time;
    public static long succeed_time;
    public static long start_bt_time;
    public static final String APK_FILE_NAME = "CMCC-AUTO.apk";
    /**
     * Appended directly to the external storage root, so it needs its leading and trailing
     * slashes; for example, a root of /storage/emulated/0 yields
     * /storage/emulated/0/CMCC-AUTO/app/CMCC-AUTO.apk once APK_FILE_NAME is added.
     */
    public static final String APP_PATH = "/CMCC-AUTO" + "/app/"; // 相对路径
    /**
     * Agreement text kept as one literal, with \n separating the clauses.
     */
    public static final String TEXT_FW = "欢迎使用WiFi一点通！\n请务必认真阅读和理解本《软件许可使用协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权下载、安装或使用本“软件”及其相关服务。您一旦安装、复制、下载、访问或以其它方式使用本软件产品，将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要安装、复制或使用本软件。\n本《协议》是用户与示例网联服务商之间关于用户下载、安装、使用、复制随附本《协议》的Wifi一点通软件（以下简称“软件”）的法律协议。\n1、权利声明本\n“软件”的一切知识产权，以及与“软件”相关的所有信息内容，包括但不限于：文字表述及其组合、图标、图饰、图像、图表、色彩、界面设计、版面框架、有关数据、附加程序、印刷材料或电子文档等均为示例网联服务商所有，受著作权法和国际著作权条约以及其他知识产权法律法规的保护。\n2、许可范围\n2.1 下载、安装和使用：本软件为免费软件，用户可以非商业性、无限制数量地下载、安装及使用本软件。\n2.2 复制、分发和传播：用户可以非商业性、无限制数量地复制、分发和传播本软件产品。但必须保证每一份复制、分发和传播都是完整和真实的,包括所有有关本软件产品的软件、电子文档,版权和商标，亦包括本协议。\n3、权利限制\n3.1 禁止反向工程、反向编译和反向汇编：用户不得对本软件产品进行反向工程（Reverse Engineer）、反向编译（Decompile）或反向汇编（Disassemble），同时不得改动编译在程序文件内部的任何资源。除法律、法规明文规定允许上述活动外，用户必须遵守此协议限制。\n3.2 组件分割:本软件产品是作为一个单一产品而被授予许可使用, 用户不得将各个部分分开用于任何目的。\n3.3 个别授权:如需进行商业性的销售、复制、分发，包括但不限于软件销售、预装、捆绑等，必须获得示例网联服务商的书面授权和许可。\n3.4 保留权利：本协议未明示授权的其他一切权利仍归示例网联服务商所有，用户使用其他权利时必须获得示例网联服务商的书面同意。\n4、用户使用须知\n4.1 软件功能：本软件可以在CMCC-AUTO覆盖的地方为用户提供无线网络，用户只需打开本软件即可自动连接上CMCC-AUTO无线网。\n4.2 本软件仅适用于其官方网站公布支持的操作系统，软件可随操作系统启动而自动运行，以便随时提供所有功能服务并减少响应时间。如果用户在安装本软件后因任何原因欲放弃使用，可使用各操作系统提供的卸载方式来卸载本软件。\n4.3 本软件由示例网联服务商提供产品支持。\n4.4 软件的修改和升级：示例网联服务商保留随时为用户提供本软件的修改、升级版本的权利。软件升级更新会产生相应的数据流量费，由运营商收取。\n4.5 本软件不含有任何旨在破坏用户数据和获取用户隐私信息的恶意代码，不含有任何监控、监视用户计算机的功能代码，不会收集用户个人文件、文档等信息，不会泄漏用户隐私。\n4.6 用户应在遵守法律及本协议的前提下使用本软件。用户无权实施包括但不限于下列行为：\n4.6.1 不得删除或者改变本软件上的所有权利管理电子信息；\n4.6.2 不得故意避开或者破坏著作权人为保护本软件著作权而采取的技术措施；\n4.6.3 用户不得利用本软件误导、欺骗他人；\n4.6.4 违反国家规定，对计算机信息系统功能进行删除、修改、增加、干扰，造成计算机信息系统不能正常运行；\n4.6.5 未经允许，进入计算机信息网络或者使用计算机信息网络资源；\n4.6.6 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n4.6.7 未经允许，对计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加；\n4.6.8 破坏本软件系统或网站的正常运行，故意传播计算机病毒等破坏性程序；\n4.6.9 其他任何危害计算机信息网络安全的行为。\n4.7 隐私权保护\n4.7.1 为了更好的改进产品功能，同时持续提升服务水平，在不涉及用户个人隐私的前提下，本软件采用如下方式收集和使用您的设备和其他相关信息：\n(1) 当本软件安装过程中，会发送安装成功或失败的情况给移动服务器，用于查看本软件的驱动安装成功与失败情况；\n(2) 当本软件启动时，会发送版本号、新旧驱动识别码给移动服务器，用于检测是否有可更新的版本；\n4.7.2 示例网联服务商制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：（1）利用我们收集的信息为用户提供有价值的产品和服务。\n（2）开发符合隐私权标准和隐私权惯例的产品。\n（3）将个人信息的收集透明化，并由权威第三方监督。\n（4）尽最大的努力保护我们掌握的信息。\n5、免责与责任限制\n5.1 用户确认，其知悉本软件所有功能及为实现本软件各功能所进行的必要操作，其根据自身需求自愿选择使用本软件及相关服务，因使用本软件及相关服务所存在的风险和一切后果将完全由其自己承担，示例网联服务商不承担任何责任。\n5.2 本软件经过详细的测试，但不能保证与所有的软硬件系统完全兼容，不能保证本软件完全没有错误。如果出现不兼容及软件错误的情况，用户可在示例网联服务商官方微博、微信等平台反馈或拨打技术支持电话将情况报告，获得技术支持。如果无法解决兼容性问题，用户可以删除本软件。\n5.3 在适用法律允许的最大范围内，对因使用或不能使用本软件所产生的损害及风险，包括但不限于直接或间接的个人损害、商业赢利的丧失、贸易中断、商业信息的丢失或任何其它经济损失，示例网联服务商不承担任何责任。\n5.4 对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，示例网联服务商不承担任何责任。\n5.5 用户违反本协议规定，对示例网联服务商造成损害的。示例网联服务商有权采取包括但不限于中断使用许可、停止提供服务、限制使用、法律追究等措施。\n6、法律及争议解决\n6.1 本协议适用中华人民共和国相关法律法规。\n6.2 因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至仲裁委员会并按照其届时有效的仲裁规则仲裁；仲裁裁决是终局的，对各方均有约束力。\n7、其他条款\n7.1 如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有效并且有约束力。\n7.2 示例网联服务商有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议。修改后的协议会在示例网联服务商官方微信上公布，并随附于新版本软件。当发生有关争议时，以最新的协议文本为准。如果不同意改动的内容，用户可以自行删除本软件。如果用户继续使用本软件，则视为您接受本协议的变动。\n7.3 示例网联服务商在法律允许的最大范围内对本协议拥有解释权与修改权。";

    /**
     * Builds an ACTION_VIEW intent typed as an Android package archive for any given path, so the
     * system installer can handle it. Every exception, including no activity being able to handle
     * the intent, is swallowed, so the caller gets no signal of failure.
     */
    public static void installApp(Context context, String appPath) {
        try {
            Uri uri = Uri.fromFile(new File(appPath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception exception) {
        }
    }

    /**
     * Unlike installApp, startActivity here sits outside the try, so a launch failure propagates
     * to the caller, and the service shutdown and exit below never run.
     */
    public static void installNewVersion(Context context) {
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()
                + APP_PATH + APK_FILE_NAME));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        try {
            // Runs only after the installer has been started: the app's services are collected and
            // passed to stopOtherService, then the application exits. The exit is reached only if
            // both calls succeed, and any exception is silently dropped.
            ServiceInfo[] services = MyCommonUtil.getAllService(context);
            MyCommonUtil.stopOtherService(context, services, SetUtil.class);
            SysApplication.getInstance().exit();
        } catch (Exception exception) {
        }
    }

    /**
     * Returns a two-element array: index 0 is versionCode as a decimal string and index 1 is
     * versionName, which may be null. For example, code 12 and name 1.2 give {"12", "1.2"}.
     * Returns null if the package manager cannot find this app's own package, so callers must
     * check for null.
     */
    public static String[] getLocalVersion(Context context) {
        String[] versions;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versions = new String[] {
                    String.valueOf(packageInfo.versionCode), packageInfo.versionName
            };
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return versions;
    }

    /**
     * The listener's downLoadIsfinish callback fires only when the download reports success, and
     * it runs before this method returns; on failure the caller sees only false. appUpdateInfo and
     * the listener must be non-null, because both are dereferenced.
     */
    public static boolean downLoadApk(Context context,
            AppUpdateInfo appUpdateInfo,
            AppDownLoadStateListener appDownLoadStateListener) {
        System.out.println("apkUrl:" + appUpdateInfo.apkUrl);
        boolean downloaded = HttpUtil.downloadApkWithListner(context, appUpdateInfo.apkUrl, APK_FILE_NAME,
                appDownLoadStateListener);
        if (downloaded)
            appDownLoadStateListener.downLoadIsfinish(context);
        return downloaded;
    }

}
