package jex.agent.event.reload;

/**
 * 리로드가 가능한 대상을 정의한다. 
 *
 */
public enum JexReloadableType 
{
	/** JEX 시스템 */
	JEX_SYSTEM, 
	/** 업무 시스템 */
	BIZ_SYSTEM, 
	/** 사용자 */
	USER ;
}
