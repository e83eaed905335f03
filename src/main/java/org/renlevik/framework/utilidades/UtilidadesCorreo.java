package org.renlevik.framework.utilidades;

import java.util.Date;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.renlevik.framework.excepciones.MailException;
import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.servicelocator.ServiceLocator;

/**
 * Esta clase contiene la utilidades genéricas para las aplicaciones de correo electrónico
 *
 */
public class UtilidadesCorreo {
	
	/**
	 * Envía un mensaje de correo electrónico
	 * @param nombreConexionCorreo Nombre asignado a la conexion de correo 
	 * @param from From
	 * @param destino To (se pueden definir varios destinatarios separados por punto y coma)
	 * @param subject Asunto
	 * @param cuerpoMensaje Cuerpo del mensaje
	 * @param fecha Fecha de envío (opcional)
	 * @throws MailException Si ha ocurrido un error al enviar el mensaje
	 */
	public static void enviarMensaje(String nombreConexionCorreo,String from,String destino,
			String subject,String cuerpoMensaje,Date fecha) throws MailException {
		// StringTokenizer drops empty tokens, so "a;;b;" yields two recipients. Spaces around an
		// address are kept.
		StringTokenizer st=new StringTokenizer(destino,";");
		int numeroDestinatarios=st.countTokens();
		String[] direccionesDestino=new String[numeroDestinatarios];
		for (int i=0;i<numeroDestinatarios;i++) {
			direccionesDestino[i]=st.nextToken();
		}
		enviarMensaje(nombreConexionCorreo,from,direccionesDestino,subject,cuerpoMensaje,fecha);		
	}
	
	/**
	 * Envía un mensaje de correo electrónico
	 * @param nombreConexionCorreo Nombre asignado a la conexion de correo 
	 * @param from From
	 * @param destino To
	 * @param subject Asunto
	 * @param cuerpoMensaje Cuerpo del mensaje
	 * @param fecha Fecha de envío (opcional)
	 * @throws MailException Si ha ocurrido un error al enviar el mensaje
	 */
	public static void enviarMensaje(String nombreConexionCorreo,String from,String[] destino,
			String subject,String cuerpoMensaje,Date fecha) throws MailException {
		// cuerpoMensaje, subject and fecha are not checked here. A null subject is replaced and a
		// null fecha leaves the sent date unset.
		UtilidadesDatos.validarObjetoNulo("nombreConexionCorreo",nombreConexionCorreo);
		UtilidadesDatos.validarObjetoNulo("from",from);
		UtilidadesDatos.validarObjetoNulo("destino",destino);
		String direcciones="";
		int longitud=destino.length;
		// Addresses are rejoined with commas, the separator InternetAddress.parse expects. Passing
		// false to parse accepts looser address syntax.
		for (int i = 0 ; i < longitud ; i++) {
			if ( i != 0 ) {
				direcciones+=",";
			}
			direcciones+=destino[i];
		}
		if (subject == null) {
            subject = "(no subject)" ;
        }
        try {
        	ServiceLocator serviceLocator = ServiceLocator.obtenerInstancia();
        	// The mail Session is looked up by name through the ServiceLocator.
        	Session sesionDeMail = serviceLocator.obtenerConexionMail(nombreConexionCorreo);
            Message mensajeAEnviar = new MimeMessage(sesionDeMail);
            mensajeAEnviar.setSubject(subject);
            mensajeAEnviar.setFrom(new InternetAddress(from));
            mensajeAEnviar.setText(cuerpoMensaje);
            mensajeAEnviar.setRecipients(Message.RecipientType.TO, InternetAddress.parse(direcciones, false));
            if ( fecha != null ) {
            	mensajeAEnviar.setSentDate(fecha);
            }
            Transport.send(mensajeAEnviar);
        } catch (MessagingException ex) {
        	MailException e = new MailException("Ha ocurrido un error al enviar el mensaje:"+ex.getMessage());
			e.setExcepcion(ex);
			throw e;
        } catch (ServiceLocatorException ex) {
        	MailException e = new MailException("Ha ocurrido un error al enviar el mensaje:"+ex.getMessage());
			e.setExcepcion(ex);
			throw e;
		}
	}

}
