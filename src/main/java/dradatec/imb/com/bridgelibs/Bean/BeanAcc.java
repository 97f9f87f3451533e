package dradatec.imb.com.bridgelibs.Bean;

/** The logged-in account; only its id is used. */
public class BeanAcc extends BaseBean {
}
