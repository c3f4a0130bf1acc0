package com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Obfuscator {
	private static final String start = "\"(";
	private static final String end = ")\":\"([^\\\"]*)\"";
	private StringBuilder regex;
	private String pad;
	
	public Obfuscator(List<String> sensitiveWords, String pad) {
		this.pad = pad;
		regex = new StringBuilder("");
		// Words go in without quoting, so regex characters in them act as regex. Each alternative
		// gets its own case-insensitive flag.
		sensitiveWords.forEach(str -> regex.append("(?i)"+str+"|"));
	    if(regex.length() > 0){
	    	regex.insert(0, start);
	    	regex.delete(regex.length() -1 , regex.length());
	    	// For words "pin" and "pwd" the pattern is "((?i)pin|(?i)pwd)":"([^\"]*)". Then
	    	// {"pin":"1234"} with pad *** becomes {***}.
	    	regex.insert(regex.length(), end);
	    }
	}
	public String obfuscateJsonString(String payload){
		if(regex.length() > 0 && pad.length() > 0){
			// pad is a replacement string, so $ and \ in it are read as group references and
			// escapes.
			return payload.replaceAll(regex.toString(), pad);
		}
		log.warn("No se tienen sensitive words y/o caracteres de ofuscacion para iniciar la ofuscacion.");
		return payload;
	}
	@Deprecated
	public boolean detectSensitiveWords(String payload){
		// With no words the pattern is empty, and find succeeds on any payload.
		Pattern pattern = Pattern.compile(regex.toString()); 
	    Matcher matcher = pattern.matcher(payload); 
	    if(matcher.find()){
	    	return true;
	    }
		return false;
	}
}
