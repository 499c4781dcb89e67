package jex.agent.event.reload;

/**
 * 리로드 가능한 항목은 해당 인터페이스를 구현한다.
 *
 */
public interface IJexReloadable
{
	/**
	 * 리로드 항목 타입을 반환한다.
	 *
	 */
	public JexReloadableType getReloadableType() ;
	/**
	 * 리로드 항목별 일련번호를 반환한다.
	 *
	 */
	public String getId() ;
	/**
	 * 리로드 항목 이름을 반환한다.
	 *
	 */
	public String getName() ;
	/**
	 * 마지막으로 리로드된 시간을 반환한다.
	 *
	 */
	public long getLastReloadTime() ;
	/**
	 * 리로드 함수. 필요한 경우 리로드 로직을 구현한다.
	 *
	 */
	public void reload() throws Throwable ;

}
