/*
 * Serializable holder of twelve pad label and path pairs, plus a default-set flag.
 */
package com.example.evolution.djsoundfx;

import java.io.Serializable;

class Djfxset implements Serializable{
	boolean def;
	String name1,path1,name2,path2,name3,path3,name4,path4,name5,path5,name6,path6;
	String name7,path7,name8,path8,name9,path9,name10,path10,name11,path11,name12,path12;
}
