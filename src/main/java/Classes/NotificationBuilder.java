/*
 * Declares an empty class with no fields or methods, so nothing here builds notifications.
 */
package Classes;

public class NotificationBuilder 
{
}
