package com.videogo.add;

/**
 * R 변수 참조를 위한 클래스
 */
public final class R2{

	/**
	 * Each nested class is named after an Android resource type. All are empty, so no resource can
	 * be referenced through them yet.
	 */
	public static final class anim{
	}
	public static final class attr{
	}
	public static final class bool{
	}
	public static final class color{
	}
	public static final class dimen{
	}
	public static final class drawable{
	}
	public static final class Ids{
	}
	public static final class integer{
	}
	public static final class layout{
	}
	public static final class menu{
	}
	public static final class string{
	}
	public static final class style{
	}
	public static final class styleable{
	}
}
