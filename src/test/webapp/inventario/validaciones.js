// Las funciones que llaman las reglas de validacion de las paginas del ejemplo
// (UtilidadesJavaScript), con los mensajes de ValidadorCampos.
function rechazar(campo, mensaje) {
    alert(mensaje);
    if (campo.focus) campo.focus();
    return false;
}
function validar_campo_no_vacio(campo, titulo) {
    return campo.value.length != 0 || rechazar(campo, titulo + " no puede ser vacío");
}
function validar_campo_numerico(campo, titulo) {
    return campo.value.length == 0 || !isNaN(campo.value) || rechazar(campo, titulo + " debe ser numérico");
}
function validar_longitud_maxima(campo, longitud, titulo) {
    return campo.value.length <= longitud
        || rechazar(campo, "La longitud del campo: " + titulo + " no puede superar " + longitud + " caracteres");
}
