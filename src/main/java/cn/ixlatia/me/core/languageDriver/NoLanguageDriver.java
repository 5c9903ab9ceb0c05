package cn.ixlatia.me.core.languageDriver;

import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;

/**
 * 按原样使用 sql，不做 SQLMethod 替换
 */
public class NoLanguageDriver extends XMLLanguageDriver {
}
