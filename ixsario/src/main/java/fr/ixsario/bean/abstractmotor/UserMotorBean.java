package fr.ixsario.bean.abstractmotor;

/**
 * The motor box for end users: the name the motor beans extend.
 */
public class UserMotorBean extends SimpleUserMotorBean {
}
