/*
 * Names the three tutorial sets; each constant carries the assets subdirectory path for its
 * tutorial.
 */
package com.galnerel.project.fragment_tabhost;

public enum SettingRingtoneTutorialType {
    LINE("settingringtonetutorial/line")
    ,FB_MESSENGER("settingringtonetutorial/fbmessenger")
    ,WHATSAPP("settingringtonetutorial/whatsapp");

    public final String assetsSubDir;

    SettingRingtoneTutorialType(String assetsSubDir){
        this.assetsSubDir=assetsSubDir;
    }

}
